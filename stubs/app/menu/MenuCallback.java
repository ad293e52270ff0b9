// Stand-in for appcompat's MenuPresenter.Callback (androidx.appcompat.view.menu, library internal).
// Only the members app.core.Wrapper implements.
package app.menu;

public interface MenuCallback {
    void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    boolean onSubMenuOpened(MenuModel menu);
}
