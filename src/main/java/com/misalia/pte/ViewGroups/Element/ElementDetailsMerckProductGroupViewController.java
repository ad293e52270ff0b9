package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.Model.ProductItem;
import com.misalia.pte.ViewGroups.NavigationViewController;

import de.quararo.pte.R;

import java.util.ArrayList;

/**
 * This view controller shows the list of products of a product group
 */
public class ElementDetailsMerckProductGroupViewController extends
		NavigationViewController implements AdapterView.OnItemClickListener {

	/**
	 * The application's context
	 */
	private Context mContext = null;

	/**
	 * The products of the related product group
	 */
	private ArrayList<ProductItem> mProductGroup = null;

	/**
	 * Main list view
	 */
	private ListView mListView = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 * @param productGroup
	 *            ArrayList<ProductItem>
	 */
	public ElementDetailsMerckProductGroupViewController(Context context,
			ArrayList<ProductItem> productGroup) {

		super(context);
		init(context, productGroup);
	}

	/**
	 * Init view controller
	 * 
	 * @param context
	 *            Context The application context
	 * @param productGroup
	 *            ArrayList<ProductItem> The products to show
	 */
	private void init(Context context, ArrayList<ProductItem> productGroup) {

		// Init attributes
		mContext = context;
		// onItemClick indexes this list with the clicked position. The adapter must therefore show
		// the same list in the same order.
		mProductGroup = productGroup;

		// Inits the product list view adapter
		ProductListAdapter adapter = new ProductListAdapter(
				mContext, R.layout.element_details_merck_product_group_cell,
				productGroup);

		mListView = new ListView(mContext);
		mListView.setCacheColorHint(0);
		mListView.setDivider(context.getResources().getDrawable(
				R.color.list_divider));
		mListView.setDividerHeight(1);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		// The list fills the whole controller, since it is the only child.
		addView(mListView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Get the product item
		ProductItem item = mProductGroup.get(position);

		// Open the related url
		Uri uri = Uri.parse(item.getUrl());
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Adapter for the element product group list view
	 */
	private static class ProductListAdapter extends
			ArrayAdapter<ProductItem> {

		/**
		 * Members
		 */
		private LayoutInflater mInflater = null;
		private int mResourceId = -1;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context The application context
		 * @param textViewResourceId
		 *            int The layout resource which should be used in each row
		 * @param objects
		 *            ArrayList<ProductItem> Array of product items
		 */
		public ProductListAdapter(Context context, int textViewResourceId,
				ArrayList<ProductItem> objects) {

			// The layout is handed to ArrayAdapter, but getView inflates it itself. The base class
			// only uses the list of items.
			super(context, textViewResourceId, objects);

			mInflater = LayoutInflater.from(context);
			mResourceId = textViewResourceId;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get the item
			ProductItem product = this.getItem(position);

			// Create the view or use recyclable view
			ViewHolder holder;
			// A row is inflated once and its three TextViews are cached in the tag. Recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = mInflater.inflate(mResourceId, null);

				holder = new ViewHolder();
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.header = (TextView) convertView
						.findViewById(R.id.header);
				holder.description = (TextView) convertView
						.findViewById(R.id.description);

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Any exception while filling the row is logged at verbose level, and the row is still
			// returned.
			try {
				// Set the text values
				holder.number.setText(product.getNumber());
				holder.header.setText(product.getHeader());
				holder.description.setText(product.getDescription());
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

			public TextView number;
			public TextView header;
			public TextView description;
		}
	}
}
