/*
 * One callback serves both views; the receiver reads the offset on the matching axis.
 */
package app.widget;

import android.view.ViewGroup;

/**
 * Told the scroll offset of a CustomHorizontalScrollView (x) or a CustomRecyclerView (y).
 */
public interface ScrollListener {
	void onScrollChanged(ViewGroup view, int scrollX, int scrollY);
}
