/*
 * Shows all elements as a sortable table: a header row of property cells, plus two vertically
 * scrolling lists, one built in header mode and one listing the chosen properties. The horizontal
 * scroll views and the two lists are kept in step through onScrollChanged. Column order and
 * visibility come from the saved "column_order" setting, and unit labels switch with the metric
 * setting. Tapping a header cell sorts by that property, toggling the direction on repeated taps,
 * and rebuilds both adapters over the same sorted list.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;
import app.core.FieldComparator;
import app.filter.ColumnFilter;
import app.pse.ui.ElementDetailAdapter;
import app.settings.AppSettings;
import app.startup.ClickDispatcher;
import app.widget.ScrollListener;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.widget.CustomHorizontalScrollView;
import com.misalia.pte.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class PropertiesFragment extends BaseFragment implements View.OnClickListener, ScrollListener {
	public ElementDetailAdapter headerAdapter;
	public CustomRecyclerView headerRecycler;
	public ElementDetailAdapter elementAdapter;
	public CustomRecyclerView elementRecycler;

	public CustomHorizontalScrollView headerScroll;
	public int headerScrollX;
	public CustomHorizontalScrollView bodyScroll;
	public int bodyScrollY;

	public ContentLoadingProgressBar progressBar;

	public ArrayList headerPropertyKeys;
	public ArrayList elements;
	public LinearLayout selectedColumnView;
	public LayoutInflater inflater;
	public LinearLayout columnContainer;
	public PropertyKey sortColumn;
	public LinearLayout symbolButton;
	public boolean sortAscending = true;
	public ColumnFilter columnFilter = null;

	@Override
	public final void onResume() {
		super.onResume();

		// The reload is posted 10 ms later on the main looper, so onResume returns before the
		// columns and elements are rebuilt.
		Handler handler = new Handler(getHostActivity().getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadColumns();
				refreshElements();
			}
		}, 10);
		this.trackScreen("Properties list");
	}

	/**
	 * Rebuilds the header cells from the saved "column_order". Only keys with visible set get a
	 * cell, tagged with its key.
	 */
	public final void loadColumns() {
		AppSettings settings = PSEApplication.getLanguageSettingsFrom(getHostActivity());
		SharedPreferences preferences = settings.preferences;
		headerPropertyKeys = PropertyKey.parseOrder(preferences.getString("column_order", null));

		boolean metricUnits = settings.isMetric();

		columnContainer.removeAllViews();
		Iterator iterator = headerPropertyKeys.iterator();
		while (iterator.hasNext()) {
			PropertyKey key = (PropertyKey) iterator.next();
			if (key.visible) {
				LinearLayout item = (LinearLayout) inflater.inflate(R.layout.list_header_item, columnContainer, false);
				TextView textView = item.findViewById(R.id.column_title);
				int labelResId;
				// With non-metric settings, the three unit-bearing columns get the Fahrenheit and
				// pounds-per-cubic-foot labels; every other key keeps its titleResId.
				if (!metricUnits) { // custom units
					switch (key) {
						case boilingPoint:
							labelResId = R.string.bp_fahrenheit;
							break;
						case meltingPoint:
							labelResId = R.string.mp_fahrenheit;
							break;
						case density:
							labelResId = R.string.density_lb_per_cubic_foot;
							break;
						default:
							labelResId = key.titleResId;
							break;
					}
				} else {
					labelResId = key.titleResId;
				}
				textView.setText(labelResId);
				textView.setTextColor(getResources().getColor(R.color.darkprimary));

				item.setOnClickListener(this);
				item.setTag(key);
				// The current sort column shows the up arrow when ascending and the down arrow
				// otherwise. It becomes selectedColumnView so that onClick can clear its arrows
				// later. sortColumn must be non-null here.
				if (sortColumn.equals(key)) {
					View v = item.findViewById(R.id.arrow_up);
					v.setVisibility(sortAscending ? View.VISIBLE : View.INVISIBLE);
					selectedColumnView = item;
				} else {
					View v = item.findViewById(R.id.arrow_up);
					v.setVisibility(View.INVISIBLE);
				}
				View v = item.findViewById(R.id.arrow_down);
				v.setVisibility(sortColumn.equals(key) && !sortAscending ? View.VISIBLE : View.INVISIBLE);
				// Each cell's width is read from the key's detailResId dimension, and its height
				// fills the row.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(key.detailResId), ViewGroup.LayoutParams.FILL_PARENT);
				columnContainer.addView(item, layoutParams);
			}
		}
	}

	public final void refreshElements(){
		progressBar.show();
		// The element list is copied from the application cache only once. After that it is
		// re-sorted in place on each call, so each sort starts from the previous order.
		if (elements==null) {
			elements = new ArrayList();
			Collections.addAll(elements, PSEApplication.getElementsCacheFrom(this.getMainActivity()).elements);
		}
		// Exceptions of these two types thrown while sorting are caught, and the adapters are
		// rebuilt anyway.
		try {
			Collections.sort(elements, new FieldComparator(sortColumn,sortAscending));
		} catch (UnsupportedOperationException | IllegalArgumentException e) {
		}

		AppSettings settings = PSEApplication.getLanguageSettingsFrom(this.getMainActivity());
		boolean metric = settings.isMetric();
		Locale locale = settings.getLanguage().getLocale();
		// Both adapters share the same list; the header-mode adapter gets no property keys.
		headerAdapter = new ElementDetailAdapter(locale,elements,true,metric,null,this);
		headerRecycler.setAdapter(headerAdapter);
		elementAdapter = new ElementDetailAdapter(locale,elements,false,metric,headerPropertyKeys,this);
		elementRecycler.setAdapter(elementAdapter);

		progressBar.hide();
	}

	/**
	 * Activates only the cell tagged with the key. If the key is absent or has no cell, nothing
	 * changes.
	 */
	public final void highlightColumn(PropertyKey columnKey) {
		// The tag test uses identity, which matches because loadColumns tags each cell with the
		// PropertyKey constant itself. A hidden key, or one missing from the order, leaves every
		// cell's activation unchanged.
		int position = headerPropertyKeys.indexOf(columnKey);
		int numColumns = columnContainer.getChildCount();
		if (position >= 0 && columnKey.visible) {
			for (int i = 0; i < numColumns; ++i) {
				View child = columnContainer.getChildAt(i);
				child.setActivated(child.getTag() == columnKey);
			}
		}
	}

	@Override
	public final void onScrollChanged(ViewGroup view, int scrollX, int scrollY) {
		// The two horizontal scroll views share headerScrollX, and the two lists share
		// bodyScrollY. The new offset is stored before the partner view is scrolled, so if the
		// partner reports the scroll back, it finds no change and the exchange stops.
		if (view == headerScroll) {
			if (headerScrollX != scrollX) {
				headerScrollX = scrollX;
				bodyScroll.scrollTo(scrollX, 0);
			}
		} else if (view == elementRecycler) {
			if (bodyScrollY != scrollY) {
				bodyScrollY = scrollY;
				headerRecycler.scrollTo(0, scrollY);
			}
		} else if (view == headerRecycler) {
			if (bodyScrollY != scrollY) {
				bodyScrollY = scrollY;
				elementRecycler.scrollTo(0, scrollY);
			}
		} else if (view == bodyScroll) {
			if (headerScrollX != scrollX) {
				headerScrollX = scrollX;
				headerScroll.scrollTo(scrollX, bodyScrollY);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui2_fragment_properties, container, false);
		this.inflater = inflater;
		ImageView imageView = getHostActivity().findViewById(R.id.home_background); //  This relies on this view being somewhere up in the hierarchy
		imageView.setAlpha(0.8f);
		view.findViewById(R.id.calendar_button).setOnClickListener(new ClickDispatcher(this, 2));

		columnContainer = view.findViewById(R.id.column_header_container);
		headerScroll = (CustomHorizontalScrollView)view.findViewById(R.id.header_scroll);
		headerScroll.setScrollListener(this);
		bodyScroll = (CustomHorizontalScrollView)view.findViewById(R.id.body_scroll);
		bodyScroll.setScrollListener(this);
		progressBar = view.findViewById(R.id.progress_bar);
		elementRecycler = view.findViewById(R.id.element_recycler);
		elementRecycler.setHasFixedSize(true);
		elementRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		elementRecycler.setScrollListener(this);
		headerRecycler = view.findViewById(R.id.header_recycler);
		headerRecycler.setHasFixedSize(true);
		headerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		headerRecycler.setScrollListener(this);
		symbolButton = view.findViewById(R.id.symbol_cell_test);
		View v = symbolButton.findViewById(R.id.symbol_title);
		((TextView) v).setText(R.string.symbol);
		((TextView) v).setTextColor(getResources().getColor(R.color.darkprimary));

		symbolButton.setTag(PropertyKey.symbol);
		symbolButton.setOnClickListener(this);
		symbolButton.setBackgroundColor(getResources().getColor(R.color.white));
		boolean licensed = PSEApplication.getLanguageSettingsFrom(getHostActivity()).isLicensed();
		if (licensed){
			View rl = view.findViewById(R.id.footer_licensed);
			rl.setVisibility(View.VISIBLE);
		}

		// sortColumn must be set before loadColumns, whose equals call needs it; the screen starts
		// sorted by atomic number, ascending.
		sortColumn = PropertyKey.atomicNumber;
		loadColumns();
		return view;
	}

	@Override
	public final void onClick(View view) {
		// Tapping the selected cell again flips the direction, and any other cell starts
		// ascending. From the initial atomic-number sort, one tap on that cell sorts descending; a
		// tap on another cell then sorts by that column ascending.
		sortColumn = (PropertyKey) view.getTag();
		highlightColumn(sortColumn);

		if (selectedColumnView != view){
			sortAscending = true;
		} else {
			sortAscending = !sortAscending;
		}

		if (selectedColumnView!=null) {
			View v = selectedColumnView.findViewById(R.id.arrow_up);
			v.setVisibility(View.INVISIBLE);
			v = selectedColumnView.findViewById(R.id.arrow_down);
			v.setVisibility(View.INVISIBLE);
		}else{
			View v = getView().findViewById(R.id.arrow_up);
			v.setVisibility(View.INVISIBLE);
		}

		selectedColumnView = (LinearLayout) view;

		View v = null;
		if (sortAscending){
			v = selectedColumnView.findViewById(R.id.arrow_up);
			v.setVisibility(View.VISIBLE);
		} else {
			v = selectedColumnView.findViewById(R.id.arrow_down);
			v.setVisibility(View.VISIBLE);
		}
		refreshElements();
	}
}
