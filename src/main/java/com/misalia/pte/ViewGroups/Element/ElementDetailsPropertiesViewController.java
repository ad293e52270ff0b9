package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationViewController;
import com.misalia.pte.Views.ElementDetailsPropertiesTable;

/**
 * This view controller shows the details table view of the element details
 * properties view controller
 */
public class ElementDetailsPropertiesViewController extends
		NavigationViewController {

	/**
	 * Members
	 */
	private Context mContext = null;
	private PseElement mPseElement = null;
	private ScrollView mScrollView = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement object containing the element details
	 */
	public ElementDetailsPropertiesViewController(Context context,
			PseElement pseElement) {

		super(context);
		init(context, pseElement);
	}

	/**
	 * Init the objects and create the layout
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement object containing the element details
	 */
	private void init(Context context, PseElement pseElement) {

		// Init your attributes
		mContext = context;
		// The element goes unchanged into the properties table. The scroll view takes all
		// remaining height through weight 1.0.
		mPseElement = pseElement;

		// Create scroll view
		mScrollView = new ScrollView(mContext);
		addView(mScrollView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

		// Create a details properties table and show its information
		ElementDetailsPropertiesTable detailsTableView = new ElementDetailsPropertiesTable(
				context, mPseElement);
		// A ScrollView holds a single child, so the table is the only view added to it.
		mScrollView.addView(detailsTableView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
