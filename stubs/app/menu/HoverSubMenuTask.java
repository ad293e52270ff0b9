// Stand-in for the hover runnable of appcompat's CascadingMenuPopup (library internal), which
// app.core.Wrapper posts: it closes the next deeper menu and opens the hovered item's submenu.
package app.menu;

public class HoverSubMenuTask implements Runnable {
    public final Object owner;
    public final PopupMenuInfo nextInfo;
    public final MenuItemModel item;
    public final MenuModel menu;

    public HoverSubMenuTask(Object owner, PopupMenuInfo nextInfo, MenuItemModel item, MenuModel menu) {
        this.owner = owner;
        this.nextInfo = nextInfo;
        this.item = item;
        this.menu = menu;
    }

    /**
     * This only closes the deeper menu; appcompat also opens the hovered submenu.
     */
    @Override
    public void run() {
        if (nextInfo != null) {
            nextInfo.menu.close(false);
        }
    }
}
