package com.misalia.pte.ViewGroups.Element;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.Model.ProductItem;
import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationViewController;

import de.quararo.pte.R;

import java.util.ArrayList;

/**
 * This view controller shows the details table view of the element details
 * products view controller
 */
public class ElementDetailsMerckProductsViewController extends
		NavigationViewController implements AdapterView.OnItemClickListener {

	/**
	 * The application's context
	 */
	private Context mContext = null;

	/**
	 * The related element
	 */
	private PseElement mPseElement = null;

	/**
	 * Main list view
	 */
	private ListView mListView = null;
	/**
	 * rowCount is the number of non-empty product groups plus one row for the website link.
	 * rowGroup maps each group row to its group index 0..3.
	 */
	private int rowCount;
	private int[] rowGroup;
	private ProductAdapter mAdapter;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context
	 * @param pseElement
	 *            PseElement
	 */
	public ElementDetailsMerckProductsViewController(Context context,
			PseElement pseElement) {

		super(context);
		init(context, pseElement);
	}

	/**
	 * Init view controller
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

		// Inits the product Catalog. Counter rowCount indicates, how many rows
		// of groups will be shown.
		// Maximum: 5 rows
		rowGroup = new int[4];
		// Each non-empty group appends its index, so rows keep group order and skip empty groups.
		// For example, if only groups 1 and 3 have products, rowGroup is {0, 2, 0, 0} and rowCount
		// ends at 3. The last row is the link.
		rowCount = 0;
		// The four getGroupNProducts lists are read with size(), so they must be non-null.
		if (pseElement.getGroup1Products().size() > 0) {
			rowGroup[rowCount] = 0;
			rowCount++;
		}
		if (pseElement.getGroup2Products().size() > 0) {
			rowGroup[rowCount] = 1;
			rowCount++;
		}
		if (pseElement.getGroup3Products().size() > 0) {
			rowGroup[rowCount] = 2;
			rowCount++;
		}
		if (pseElement.getGroup4Products().size() > 0) {
			rowGroup[rowCount] = 3;
			rowCount++;
		}
		// Add one row to display the web site link
		rowCount++;

		// The adapter shares this rowGroup array and rowCount, so clicks and row labels resolve to
		// the same group.
		mAdapter = new ProductAdapter(mContext, rowCount, rowGroup);

		mListView = new ListView(mContext);
		mListView.setCacheColorHint(0);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(context.getResources().getDrawable(
				R.color.list_divider));
		mListView.setDividerHeight(1);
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

		/**
		 *  If position equals row count - 1, then the web site link was
		 * selected
		 */
		if (position == rowCount - 1) {
			// The last row is always the catalog link. With no products at all, rowCount is 1 and
			// this is the only row.
			Uri uri = Uri.parse("http://www.product-catalog.example");
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		else {
			ArrayList<ProductItem> productGroup = null;
			// Here position < rowCount - 1, so rowGroup[position] was filled in init.
			switch (rowGroup[position]) {
			case 0:
				productGroup = mPseElement.getGroup1Products();
				break;
			case 1:
				productGroup = mPseElement.getGroup2Products();
				break;
			case 2:
				productGroup = mPseElement.getGroup3Products();
				break;
			case 3:
				productGroup = mPseElement.getGroup4Products();
				break;
			default:
				break;
			}

			if (productGroup != null) {
				ElementDetailsMerckProductGroupViewController viewController = new ElementDetailsMerckProductGroupViewController(
						mContext, productGroup);
				// The pushed list takes the group label of the clicked row as its title.
				viewController.setTitle(mAdapter.getItem(position));
				getNavigationController().push(viewController);
			}
		}
	}

	/**
	 * Adapter for the element details product list view
	 */
	public static class ProductAdapter extends BaseAdapter {

		/**
		 * Private members
		 */
		private Context mContext;
		private LayoutInflater mInflater;
		private int[] rowGroup;
		private int rowCount;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            Context The application context
		 * @param rowCount
		 *            int Number of rows including the web site link row
		 * @param rowGroup
		 *            int[] Product group shown in each group row
		 */
		public ProductAdapter(Context context, int rowCount, int[] rowGroup) {
			this.rowCount = rowCount;
			this.rowGroup = rowGroup;
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return rowCount;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public String getItem(int position) {
			// The link row and any position outside the group rows yield "".
			String item = "";
			// Group rows map to their product group, other rows yield ""
			switch (position >= 0 && position < rowCount - 1 ? rowGroup[position]
					: -1) {
			case 0:
				item = mContext.getString(R.string.ProductGroup1);
				break;
			case 1:
				item = mContext.getString(R.string.ProductGroup2);
				break;
			case 2:
				item = mContext.getString(R.string.ProductGroup3);
				break;
			case 3:
				item = mContext.getString(R.string.ProductGroup4);
				break;
			default:
				break;
			}

			return item;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			// Row ids are just positions. Rows are fixed after init.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row may have been the link row, so both branches set the icon visibility.
			if (convertView == null)
				convertView = mInflater.inflate(
						R.layout.element_details_merck_products_cell, null);

			ImageView icon = (ImageView) convertView.findViewById(R.id.image);
			TextView text = (TextView) convertView
					.findViewById(android.R.id.text1);

			/**
			 * If position equals row count - 1, then the web site link should be
			 * shown
			 */
			if (position == rowCount - 1) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.merckproducts);
				text.setText(R.string.ProductsIntro);
			}
			else if (position > rowCount - 1)
				convertView = null;
			else {
				icon.setVisibility(View.GONE);
				switch (rowGroup[position]) {
				case 0:
					text.setText(R.string.ProductGroup1);
					break;
				case 1:
					text.setText(R.string.ProductGroup2);
					break;
				case 2:
					text.setText(R.string.ProductGroup3);
					break;
				case 3:
					text.setText(R.string.ProductGroup4);
					break;
				default:
					break;
				}
			}
			return convertView;
		}
	}
}
