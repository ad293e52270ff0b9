// Stand-in for appcompat's SubMenuBuilder (androidx.appcompat.view.menu, library internal).
// Only the members app.core.Wrapper uses.
package app.menu;

public class SubMenuModel extends MenuModel {
    public MenuModel parentMenu;

    @Override
    public MenuModel getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
