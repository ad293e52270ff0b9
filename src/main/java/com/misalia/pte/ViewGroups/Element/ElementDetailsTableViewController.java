package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationViewController;
import com.misalia.pte.Views.ElementDetailsImageView;

import de.quararo.pte.R;

/**
 * This view controller shows the navigation for the different element details
 * views
 */
public class ElementDetailsTableViewController extends NavigationViewController
		implements AdapterView.OnItemClickListener {

	/**
	 * Members
	 */
	private Context mContext = null;
	private PseElement mPseElement = null;
	private ListView mListView = null;
	private String[] labels = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context The application context
	 * @param attrs
	 *            AttributeSet Attribute set provided by the xml
	 */
	public ElementDetailsTableViewController(Context context,
			AttributeSet attrs) {

		// Used when the controller is inflated from XML.
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context The application context
	 */
	public ElementDetailsTableViewController(Context context) {

		super(context);
		init(context);
	}

	/**
	 * Init the objects and create the layout
	 * 
	 * @param context
	 *            Context The application context
	 */
	private void init(Context context) {

		// Init your attributes
		mContext = context;

		mListView = new ListView(context);
		mListView.setCacheColorHint(0);
		mListView.setDivider(context.getResources().getDrawable(
				R.color.list_divider));
		mListView.setDividerHeight(1);
		addView(mListView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

		// The label order must match the switch cases in onItemClick, position 0 to 4. The tapped
		// label also becomes the pushed view's title.
		labels = new String[] { context.getString(R.string.General),
				context.getString(R.string.Basic_information),
				context.getString(R.string.Discoverer),
				context.getString(R.string.Picture_element),
				context.getString(R.string.Products_for_analytical_testing) };

		// With this ArrayAdapter constructor, the row layout's root must be a TextView.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item_arrow, labels);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Get the PseElement
	 * 
	 * @return PseElement
	 */
	public PseElement getPseElement() {
		// Null until setPseElement is called.
		return mPseElement;
	}

	/**
	 * Set the PseElement and update the title
	 * 
	 * @param pseElement
	 *            PseElement The element to show details for
	 */
	public void setPseElement(PseElement pseElement) {
		// The element must be non-null, because its designation becomes the title.
		mPseElement = pseElement;
		this.setTitle(pseElement.designation);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Get the view
		NavigationViewController subView = null;

		// Each detail view receives the current element at tap time, so setPseElement must have
		// run before rows are clicked.
		switch (position) {
		case 0:
			subView = new ElementDetailGeneralViewController(mContext,
					mPseElement);
			break;
		case 1:
			subView = new ElementDetailsPropertiesViewController(mContext,
					mPseElement);

			break;
		case 2:
			subView = new ElementDetailDiscovererViewController(mContext,
					mPseElement);

			break;
		case 3:
			subView = new ElementDetailsImageView(mContext, mPseElement);
			break;
		case 4:
			subView = new ElementDetailsMerckProductsViewController(mContext,
					mPseElement);
			break;
		default:
			break;
		}
		// Open the view
		if (subView != null)
			this.getNavigationController().push(subView);

		subView.setTitle(labels[position]);

	}
}
