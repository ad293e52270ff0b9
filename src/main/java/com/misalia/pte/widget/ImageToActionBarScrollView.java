/*
 * Scroll view that notifies an ActionBarScrollListener on every scroll change, before the base
 * class handles it.
 */
package com.misalia.pte.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.listener.ActionBarScrollListener;

public class ImageToActionBarScrollView extends ScrollView {

	public ActionBarScrollListener listener;

	public ImageToActionBarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		// listener is not null-checked, so it has to be set before the view can scroll.
		listener.onScrollChanged(this);

		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollViewListener(ActionBarScrollListener l) {
		listener = l;
	}

	
}
