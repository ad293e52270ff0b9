package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.Model.Discoverer;
import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationViewController;
import com.misalia.pte.Views.ElementDetailsDiscovererTable;

import de.quararo.pte.R;

/**
 * This view controller shows the discoverer details of an element of the
 * periodic table of the elements.
 */
public class ElementDetailDiscovererViewController extends
		NavigationViewController {

	/**
	 * The application context
	 */
	private Context mContext = null;

	/**
	 * The element object to show details for
	 */
	private PseElement mPseElement = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement The element object to show details for
	 */
	public ElementDetailDiscovererViewController(Context context,
			PseElement pseElement) {

		super(context);
		init(context, pseElement);
	}

	/**
	 * Creates the layout for the element details discoverer view controller
	 * 
	 * @param context
	 *            Context The application context
	 * @param pseElement
	 *            PseElement The element object to show details for
	 */
	private void init(Context context, PseElement pseElement) {

		// Init attributes
		mContext = context;
		mPseElement = pseElement;

		// Create details table view
		ElementDetailsDiscovererTable detailsTableView = new ElementDetailsDiscovererTable(
				mContext, mPseElement);
		addView(detailsTableView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Create shadow for detail table view
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.lite_shadow_bottom);
		addView(imageView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Create table view for the discoverer
		ListView listView = new ListView(mContext);
		// A cache colour hint of 0 is transparent, which lets the parent background show while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(context.getResources().getDrawable(
				R.color.list_divider));
		listView.setDividerHeight(1);
		// Weight 1.0 gives the list all height left below the wrap-content table and shadow.
		addView(listView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

		// Fill the table with entries
		DiscovererListAdapter adapter = new DiscovererListAdapter(mContext,
				R.layout.element_details_discoverer_cell,
				mPseElement.discoverers);
		// Reads mPseElement.discoverers directly, so the element passed to the constructor must be
		// non-null.
		listView.setAdapter(adapter);
	}

	/**
	 * Adapter for the discoverer list
	 */
	private static class DiscovererListAdapter extends
			ArrayAdapter<Discoverer> {

		/**
		 * Private members
		 */
		private LayoutInflater mInflater = null;
		/**
		 * Stays -1 until the constructor stores the cell layout that getView inflates.
		 */
		private int mResourceId = -1;
		private Context mContext;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context
		 * @param textViewResourceId
		 *            int
		 * @param objects
		 *            Discoverer[]
		 */
		public DiscovererListAdapter(Context context, int textViewResourceId,
				Discoverer[] objects) {

			// The layout is passed on to ArrayAdapter, but getView is overridden, so the base
			// class never inflates it and the cell layout need not be a single TextView.
			super(context, textViewResourceId, objects);

			mInflater = LayoutInflater.from(context);
			mResourceId = textViewResourceId;
			mContext = context;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ArrayAdapter#areAllItemsEnabled()
		 */
		@Override
		public boolean areAllItemsEnabled() {
			// Every row reports itself disabled, so rows cannot be selected or clicked.
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ArrayAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * Rows are recycled. A new row gets a ViewHolder in its tag, and a reused row reads the
		 * holder back. This works because every row comes from the same cell layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get the discoverer item
			Discoverer discoverer = this.getItem(position);

			// Create the view if it does not exist
			ViewHolder holder;
			if (convertView == null) {
				// There is no parent when inflating, so the cell root's own layout params are not
				// applied.
				convertView = mInflater.inflate(mResourceId, null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.discoverer_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.discoverer_name);
				holder.comment = (TextView) convertView
						.findViewById(R.id.discoverer_comment);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A missing discoverer image falls back to the placeholder drawable. Any exception is
			// logged at verbose level and the row is still returned.
			try {
				// Set the image and the text
				if (discoverer.getDiscovererImage(mContext) == null)
					holder.image.setImageResource(R.drawable.discoverer_no_image);
				else
					holder.image.setImageBitmap(discoverer
							.getDiscovererImage(mContext));

				holder.name.setText(discoverer.name);
				holder.comment.setText(discoverer.comment);
			}
			catch (Exception ex) {
				Log.v("DiscovererListAdapter", "getView: " + ex.toString());
			}

			return convertView;
		}

		/**
		 * The view holder pattern to avoid findViewById calls
		 */
		private class ViewHolder {

			public ImageView image;
			public TextView name;
			public TextView comment;
		}
	}

}
