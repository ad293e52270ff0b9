/*
 * Immutable value object holding three Android resource ids for one menu row; it has no behaviour
 * of its own and is only read through its final fields.
 */
package app.chemistry;

/**
 * One row of the main menu: its icon (also the key the menu dispatches on), its title string and
 * the small badge drawn at its end.
 */
public final class IconItem {
    public final int iconResId;
    public final int titleResId;
    public final int badgeResId;

    public IconItem(int iconResId, int titleResId, int badgeResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.badgeResId = badgeResId;
    }
}
