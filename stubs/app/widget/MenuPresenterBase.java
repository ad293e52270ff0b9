// Stand-in for appcompat's BaseMenuPresenter (androidx.appcompat.view.menu, library internal).
// Only the members app.core.Wrapper reads.
package app.widget;

import app.menu.MenuCallback;
import app.menu.MenuModel;

public class MenuPresenterBase {
    public MenuCallback callback;
    public MenuModel menu;
}
