// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (library internal).
// Only the member app.core.Wrapper reads.
package app.menu;

public class PopupMenuInfo {
    public MenuModel menu;
}
