// Stand-in for appcompat's MenuItemHoverListener (androidx.appcompat.widget; appcompat is not on
// the class path). Only the members app.core.Wrapper implements.
package app.widget;

import app.menu.MenuItemModel;
import app.menu.MenuModel;

public interface ItemHoverListener {
    void onHoverEnter(MenuModel menu, MenuItemModel item);

    void onHoverExit(MenuModel menu, MenuItemModel item);
}
