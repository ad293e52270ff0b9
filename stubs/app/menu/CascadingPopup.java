// Stand-in for appcompat's CascadingMenuPopup (androidx.appcompat.view.menu, library internal).
// Only the members app.core.Wrapper uses.
package app.menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CascadingPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    /** PopupMenuInfo of each showing menu, outermost first. */
    public final ArrayList<PopupMenuInfo> showingMenus = new ArrayList<>();
}
