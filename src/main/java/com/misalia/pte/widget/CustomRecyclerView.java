/*
 * RecyclerView that reports its vertical scroll offset to an optional listener and turns absolute
 * scrollTo calls into relative scrolls.
 */
package com.misalia.pte.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ScrollListener;

public class CustomRecyclerView extends RecyclerView {
	public ScrollListener scrollListener;

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void scrollTo(int x, int y) {
		// x is ignored; e.g. at offset 300, scrollTo(0, 500) scrolls by 200.
		this.scrollBy(0, y - this.computeVerticalScrollOffset());
	}

	@Override
	public final void onScrolled(int dx, int dy) {
		// Reports the total vertical offset rather than dy, with x always 0.
		if (scrollListener != null)
			scrollListener.onScrollChanged(this, 0, this.computeVerticalScrollOffset());
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}
