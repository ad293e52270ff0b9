/*
 * Horizontal scroll view that also hands each touch event to its single child, keeps intercepting
 * touches even when children ask it not to, and reports its horizontal offset to an optional
 * listener.
 */
package com.misalia.pte.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.widget.ScrollListener;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	public ScrollListener scrollListener;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
		// Ignore requests to stop intercepting touch events
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev)
	{
		// With exactly one child, the child sees the same event before this view scrolls on it.
		if (this.getChildCount() == 1)
		{
			View child = this.getChildAt(0);
			child.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the horizontal offset is reported; the vertical value is always 0.
		if (scrollListener != null)
			scrollListener.onScrollChanged(this, getScrollX(), 0);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
