/*
 * Bar chart screen of element values with a floating detail box for the selected bar. onAttach
 * builds the ChartAdapter from the cached element list, so it must run before onCreateView, which
 * wires the views, listeners and adapter and then replays setMode and refreshLayout with the
 * stored state. setMode switches between mode 0 (atomic radius, y step 50) and mode 1 (ionization
 * energy, y step 500). It ends in updateDialog, which moves the detail box over the selected bar
 * and fills it from that element.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import chart.OnBarSelectListener;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementProperty;

import app.core.Wrapper;

import app.data.ElementDatabase;

import app.filter.ColumnFilter;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.Views.BarChart.BarChartView;
import com.misalia.pte.Views.PseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChartFragment extends BaseFragment implements OnBarSelectListener
{
	/**
	 * Each onCreateView call appends 12 tiles cut from the chart background.
	 */
	public final ArrayList bitmaps = new ArrayList();
	
	public LinearLayout detailLayout;
	public FrameLayout valueFrame;

	//adapter that supplies the items for the bar chart
	public ChartAdapter chartAdapter;

	public BarChartView chartView;
	public FrameLayout.LayoutParams detailParams;

	//state of the shown chart
	public int chartMode;

	public ColumnFilter columnFilter;
	public ChemicalElement selectedItem;

	public View hintLayout;
	public TextView hintText;
	
	public TextView nameText;
	public TextView symbolText;
	public TextView categoryText;
	public TextView valueText;

	public View closeButton;
	public FrameLayout rootFrame;
	/**
	 * Last value passed to refreshLayout; true hides the close button and the hint.
	 */
	public boolean detailVisible = true;

	@Override public final void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		
		final ElementDatabase dataHelper = PSEApplication.getElementsCacheFrom(activity);
		
		final ArrayList els = new ArrayList(Arrays.asList(dataHelper.elements));

		HashMap elementMap;
		final ChemicalElement excluded;
		// The element stored under the "Cur" key of the symbol index is left out of the chart.
		// With no index or no entry, remove(null) is called and drops nothing unless the list
		// holds a null.
		if(!TextUtils.isEmpty("Cur") && (elementMap = dataHelper.symbolIndex) != null)
		{
			excluded = (ChemicalElement)elementMap.get("Cur");
		}
		else
		{
			excluded = null;
		}
		els.remove(excluded);
		
		chartAdapter = new ChartAdapter(this, els);
	}
	
	@Override public final void refreshLayout(final boolean showDropShadow)
	{
		// The flag works inverted: true hides the close button and the hint, false shows both.
		detailVisible = showDropShadow;
		
		if(closeButton != null) closeButton.setVisibility(showDropShadow ? View.GONE : View.VISIBLE);
		updateDetailVisibility(!showDropShadow);
	}
	
	@Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		//-- create background bitmaps --//
		final BitmapDrawable background = (BitmapDrawable)getResources().getDrawable(R.drawable.chart_background);
		final Bitmap bitmap = background.getBitmap();
		
		// Tiles are squares whose side is a quarter of the bitmap height, cut left to right along
		// the top row, so twelve of them need a width of at least three heights. Example: a height
		// of 400 gives 100-pixel tiles at x 0 to 1100, which needs a width of 1200, else
		// createBitmap throws.
		final int bitmapWidth = bitmap.getHeight() / 4;
		
		for(int i = 0; i < 12; i++)
		{
			final Bitmap smallBitmap = Bitmap.createBitmap(bitmap, i * bitmapWidth, 0, bitmapWidth, bitmapWidth);
			bitmaps.add(smallBitmap);
		}
		
		rootFrame = (FrameLayout)inflater.inflate(R.layout.element_statistics, container, false);

		hintLayout = rootFrame.findViewById(R.id.altitudeHint);

		hintText = (TextView)rootFrame.findViewById(R.id.altitudeHint_text);
		hintText.setOnClickListener(new ChartButtonListener(this, 0));

		chartView = (BarChartView)rootFrame.findViewById(R.id.chart);

		detailLayout = (LinearLayout)rootFrame.findViewById(R.id.altitudeRow);
		
		detailLayout.setVisibility(View.VISIBLE);
		detailLayout.setOnClickListener(new ChartButtonListener(this, 1));

		detailLayout.setBackgroundResource(2131165272);

		detailParams = (FrameLayout.LayoutParams)detailLayout.getLayoutParams();

		// The detail box is 80% of the header element height. Its width is six element pitches
		// less half an element: with elementWidth 40 and elementGap 4 that is 44 * 6 - 20 = 244
		// pixels.
		detailParams.height = (int)(getResources().getDimension(R.dimen.pse_header_element_height) * 0.8);
		detailParams.width = (int)((PseView.elementWidth + PseView.elementGap) * 6f - PseView.elementWidth / 2f);
		
		detailParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		detailParams.topMargin = (int)Wrapper.getInstance().spToPx(40);

		valueFrame = (FrameLayout)detailLayout.findViewById(R.id.altitude__);

		nameText = (TextView)valueFrame.findViewById(R.id.altitudeAtomicNumber);
		symbolText = (TextView)valueFrame.findViewById(R.id.altitudeValue);

		categoryText = (TextView)detailLayout.findViewById(R.id.altitudeName);
		valueText = (TextView)detailLayout.findViewById(R.id.altitudeUnit);

		closeButton = rootFrame.findViewById(R.id.altitudeActionClose);
		closeButton.setOnClickListener(new ChartButtonListener(this, 2));
		
		chartView.setOnSelectListener(this);
		chartView.setAdapter(chartAdapter);
		
		// Replays the stored mode and visibility on the freshly inflated views, since both may
		// have been set before the views existed.
		setMode(chartMode);
		refreshLayout(detailVisible);
		
		return rootFrame;
	}
	
	public final void updateDetailVisibility(final boolean detailVisible)
	{
		if(hintLayout != null)
		{
			hintLayout.setVisibility(detailVisible ? View.VISIBLE : View.GONE);
			if(detailVisible)
			{
				// Only modes 0 and 1 have a hint text; any other mode hides the text view while
				// hintLayout stays visible.
				final int hintRes = this.chartMode == 0 ? R.string.Ui2Fragment_spektrum_atom_details_hint : (this.chartMode == 1 ? R.string.Ui2Fragment_spektrum_energy_details_hint : 0);
				if(hintRes != 0) hintText.setText(hintRes);
				hintText.setVisibility(hintRes != 0 ? View.VISIBLE : View.GONE);
			}
		}
	}

	public final void setMode(final int mode)
	{
		chartMode = mode;
		
		if(chartView != null)
		{
			if(chartMode == 0)
			{
				chartView.setSpektrumYModulo(50);
			}
			else if(chartMode == 1)
			{
				chartView.setSpektrumYModulo(500);
			}

			// When the mode really changes, the detail texts of the selected element are refreshed
			// with the value for the new mode.
			if(mode != chartAdapter.mode)
			{
				chartAdapter.mode = mode;
				
				if(chartAdapter.chartFragment.getView() != null) chartAdapter.chartFragment.getView().invalidate();
				
				if(chartAdapter.chartFragment.selectedItem != null)
				{
					final int atomicNumber = chartAdapter.chartFragment.selectedItem.atomicNumber;
					
					chartAdapter.chartFragment.nameText.setText("" + atomicNumber);
					chartAdapter.chartFragment.symbolText.setText(chartAdapter.chartFragment.selectedItem.elementSymbol);
				
					chartAdapter.chartFragment.categoryText.setText(chartAdapter.chartFragment.selectedItem.designation);
					
					if(chartAdapter.mode == 0)
					{
						if(!Double.isNaN(chartAdapter.chartFragment.selectedItem.atomicRadius)) chartAdapter.chartFragment.valueText.setText(ElementProperty.AtomicRadius.formatValue(chartAdapter.chartFragment.selectedItem, false, chartAdapter.chartFragment.getMainActivity(), null));
						else chartAdapter.chartFragment.valueText.setText("-");
					}
					else
					{
						final String value = chartAdapter.chartFragment.selectedItem.formatIonizationEnergy(chartAdapter.chartFragment.getLocale());
						chartAdapter.chartFragment.valueText.setText(value);
					}
				}
			}
			
			chartView.invalidate();
			
			updateDetailVisibility(!detailVisible);
			
		        // getSelectedPos() is treated as 1-based here: position 1 maps to items[0].
		        updateDialog(chartView, (ChemicalElement)chartAdapter.items[chartView.getSelectedPos() - 1]);
		}
	}

	public final void updateDialog(final BarChartView chartView, final ChemicalElement el)
	{
		// Without the host activity nothing changes, not even selectedItem.
		if(getMainActivity() == null) return;

		selectedItem = el;

		final RectF contentRect = chartView.getChartRect();
		
		if(contentRect != null)
		{
			// Centers the box on the selected bar: x 300 with a measured width of 200 gives a
			// leftMargin of 200. An x of -1 instead centers the box on the chart rect, using the
			// planned width.
			int markerLeft = (int)(chartView.getSelectedPosX() - detailLayout.getMeasuredWidth() / 2);
			if(chartView.getSelectedPosX() == -1f)
			{
				markerLeft = (int)(contentRect.centerX() - detailParams.width / 2);
			}

			detailParams.leftMargin = markerLeft;
		}

		// The number box takes the element's category color, so the valueFrame background must be
		// a GradientDrawable for this cast.
		final int color = getResources().getColor(el.getCategoryColorRes());
		((GradientDrawable) valueFrame.getBackground()).setColor(color);

		nameText.setText("" + el.atomicNumber);
		symbolText.setText(el.elementSymbol);

		categoryText.setText(el.designation);
		
		// Mode 0 shows the formatted atomic radius, or "-" when it is NaN; every other mode shows
		// the ionization energy in the fragment's locale.
		if(chartAdapter.mode == 0)
		{
			if(!Double.isNaN(el.atomicRadius)) valueText.setText(ElementProperty.AtomicRadius.formatValue(el, false, getMainActivity(), null));
			else valueText.setText("-");
		}
		else
		{
			final String value = el.formatIonizationEnergy(getLocale());
			valueText.setText(value);
		}
	}
}
