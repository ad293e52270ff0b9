/*
 * Base screen for the navigation stack: a vertical LinearLayout whose first child is an inflated
 * header holding the title, an optional back button on the left and an optional view on the right,
 * with subclasses adding their content below it. NavigationController calls
 * setNavigationController right after adding the screen as a child. That call creates or updates
 * the back button, which is shown only when the screen is not the stack's root and pops the stack
 * when tapped. willAppear and willDisappear are empty hooks that the controller calls around
 * transitions.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.quararo.pte.R;

public class NavigationViewController extends LinearLayout implements View.OnTouchListener {
	private Context mContext = null;

	private LinearLayout mNavigationHeaderView = null;

	private TextView mTitleView = null;

	private View mNavigationRightView = null;

	private ImageButton mNavigationBackView = null;

	private NavigationController mNavigationController = null;

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public NavigationViewController(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public NavigationViewController(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Initialize
	 * @param context
	 */
	private void init(Context context) {

		mContext = context;

		setBackgroundResource(R.drawable.gr_bg_menu);
		setOrientation(LinearLayout.VERTICAL);

		
		mNavigationHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.navigation_header, null);
		mNavigationHeaderView.setPadding(5, 5, 5, 5);
		mNavigationHeaderView.setGravity(Gravity.CENTER);
		
		// Weight 0 keeps the header at its wrapped height, while content that subclasses add with
		// weight 1 takes the remaining space.
		addView(mNavigationHeaderView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));

		// setTitle and getTitle depend on the header layout containing a TextView with id title.
		mTitleView = (TextView)mNavigationHeaderView.findViewById(R.id.title);
		
		setOnTouchListener(this);
	}

	/**
	 * Callback for will appear event.
	 */
	public void willAppear() {
	}

	/**
	 * Callback for will disappear event
	 */
	public void willDisappear() {
	}

	
	/**
	 * A null title clears the text, so getTitle then returns an empty string.
	 */
	public void setTitle(String t) {
		if (t == null)
			mTitleView.setText("");
		else
			mTitleView.setText(t);
	}

	/**
	 * Takes a string resource id, which is what MenuViewController passes.
	 */
	public void setTitle(int t) {
		mTitleView.setText(t);
	}

	public String getTitle() {
		return mTitleView.getText().toString();
	}

	
	public void setNavigationHeaderRightView(View v) {
		// Any previous right view is removed first, so passing null simply clears the slot.
		if (mNavigationRightView != null) {
			mNavigationHeaderView.removeView(mNavigationRightView);
			mNavigationRightView = null;
		}
		if (v != null) {

			int size = mContext.getResources().getDimensionPixelOffset(R.dimen.header_element_size);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			// The right view gets a square of header_element_size, the same size as the back
			// button.
			lp.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
			mNavigationHeaderView.addView(v, lp);
			mNavigationRightView = v;
		}
	}

	private void handleBackButton() {

		final NavigationController navController = getNavigationController();

		// check for back-button
		if (mNavigationBackView == null) {
			mNavigationBackView = new ImageButton(mContext);
			mNavigationBackView.setBackgroundResource(R.drawable.btn_back_button);
			mNavigationBackView.setImageResource(R.drawable.btn_back_arrow);
			int size = mContext.getResources().getDimensionPixelOffset(R.dimen.header_element_size);
			LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(size, size);
			fp.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			mNavigationHeaderView.addView(mNavigationBackView, 0, fp);
		}

		// isRootController compares this screen with child 0, so it gives the right answer only
		// once the screen is already a child; push and setRootViewController ensure this by
		// calling addView before setNavigationController.
		if (navController != null && !navController.isRootController(this)) {
			mNavigationBackView.setVisibility(VISIBLE);
			mNavigationBackView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					navController.pop();
				}
			});
		} else {
			mNavigationBackView.setVisibility(GONE);
		}
	}

	public View getNavigationHeaderRightView() {
		return mNavigationRightView;
	}

	public void setNavigationController(NavigationController navigationController) {
		mNavigationController = navigationController;

		// we need a back-button + sub navigation view controller
		handleBackButton();
	}

	public NavigationController getNavigationController() {
		return mNavigationController;
	}
	
	/**
	 * Every touch is reported as handled, so events reaching this screen are consumed here.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	

}
