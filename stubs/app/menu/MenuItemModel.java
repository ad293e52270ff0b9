// Stand-in for appcompat's MenuItemImpl (androidx.appcompat.view.menu, library internal);
// app.core.Wrapper uses it as a type only.
package app.menu;

public class MenuItemModel {
}
