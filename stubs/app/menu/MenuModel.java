// Stand-in for appcompat's MenuBuilder (androidx.appcompat.view.menu, library internal).
// Only the members app.core.Wrapper uses.
package app.menu;

public class MenuModel {
    public boolean closed;

    public MenuModel getRootMenu() {
        return this;
    }

    /**
     * This only sets closed; MenuBuilder also notifies its presenters.
     */
    public void close(boolean closeAllMenus) {
        closed = true;
    }
}
