package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * Navigation Controller for view animations
 * 
 */
public class NavigationController extends ViewFlipper implements View.OnTouchListener {

	public NavigationController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public NavigationController(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Initialize
	 * @param context
	 */
	private void init(Context context) {
		setEnabled(true);
		setClickable(true);
		
		// Together with onTouch returning true, touches are consumed here and do not reach views
		// behind the flipper.
		setOnTouchListener(this);
	}
	
	public void setRootViewController(NavigationViewController nvc) {
		
		if (getTopViewController() != null)
			getTopViewController().willDisappear();
		
		if (getChildCount() > 0)
			removeViews(0, getChildCount());
		addView(nvc, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,	FrameLayout.LayoutParams.FILL_PARENT));
		
		nvc.setNavigationController(this);
		nvc.willAppear();
	}
	
	public void popToRoot() {
		if (getTopViewController() != null)
			getTopViewController().willDisappear();
		
		// Removes everything above index 0, then getTopViewController is the root. Needs at least
		// one child.
		removeViews(1, getChildCount() - 1);
		showPrevious();
		
		getTopViewController().willAppear();
	}
	

	/**
	 * Pushes a view controller onto the stack
	 * 
	 * @param nvc
	 *            the view controller to place into the queue
	 */
	public void push(NavigationViewController nvc) {
		if (getTopViewController() != null)
			getTopViewController().willDisappear();
		
		// set the view
		addView(nvc, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,	FrameLayout.LayoutParams.FILL_PARENT));
		
		// will-display callback
		nvc.setNavigationController(this);
		// willAppear runs before showNext flips the display to the new last child.
		nvc.willAppear();
		
		// perform transition animation
		showNext();
	}

	/**
	 * Removes the last view in the stack
	 */
	public void pop() {
		// will-dispose callback
		if (getTopViewController() != null)
			getTopViewController().willDisappear();
		
		int views = getChildCount();
		
		// No showPrevious is needed; ViewAnimator moves the displayed child to the new last one.
		// Popping the only child leaves none, and willAppear below then throws a
		// NullPointerException.
		removeViewAt(views - 1);
		
		// will-appear callback
		getTopViewController().willAppear();
	}
	
	public boolean isRootController(NavigationViewController nvc) {
		// The root is always child 0.
		return (nvc == getChildAt(0));
	}
	
	public NavigationViewController getTopViewController() {
		// The top is the last child. Every child must be a NavigationViewController for this cast.
		// Returns null when empty.
		return (NavigationViewController)getChildAt(getChildCount()-1);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
