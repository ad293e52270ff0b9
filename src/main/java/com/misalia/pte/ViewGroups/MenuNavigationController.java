/*
 * Navigation stack for the side menu that keeps the main activity's periodic table and details
 * preview in step whenever a pop returns to the root menu.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.misalia.pte.MainPSEActivity;

public class MenuNavigationController extends NavigationController {
	private MainPSEActivity mPseActivity = null;
	
	public MenuNavigationController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MenuNavigationController(Context context) {
		super(context);
	}
	
	@Override
	public void pop() {
		// Two children means this pop lands on the root; setPseActivity must have been called by
		// then. The preview hides with animation only if the table is visible, and a hidden table
		// is shown again.
		if (getChildCount() == 2) {		
			boolean wasVisible = mPseActivity.getPseViewGroup().getVisibility() == VISIBLE;
			
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(wasVisible);
			
			if (!wasVisible)
				mPseActivity.showPseView(true, true);
		}
			
		super.pop();
	}
	
	public void hideMenu() {
		View v = getChildAt(getChildCount()-1);
		
		Class<?> cls = v.getClass();
		
		// The class is compared exactly, so a subclass of SearchViewController on top is left
		// alone.
		if (SearchViewController.class == cls) {
			((SearchViewController)v).hideView();
		}
	}
	
	public void setPseActivity(MainPSEActivity act) {
		mPseActivity = act;
	}
}
