/*
 * Builds a scrollable, read-only table of element data in one pass inside the constructor, and
 * nothing updates it afterwards. It copies the first 112 entries from the shared PseElementParser
 * array, adds one bold header row of ten localized column titles, then adds one row of ten text
 * cells per element. All rows sit in a TableLayout wrapped in a TwoDScrollView so the grid pans
 * both ways. Cells are separated by pairs of one-pixel dark and light views, and addLine inserts
 * the same dark and light pair as full-width rules between element rows.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.Parser.PseElementParser;
import com.misalia.pte.Utils;
import com.misalia.pte.widget.TwoDScrollView;

import de.quararo.pte.R;

import java.util.ArrayList;

/**
 * Controller for the detailed grid
 *
 */
public class GridViewController extends FrameLayout {
	/**
	 * Used to create every child view and to read resources throughout the constructor.
	 */
	private Context mContext;
	
	// List of PSE elements
	private ArrayList<PseElement> arElements;
	
	/**
	 * Constructor
	 *
	 */
	public GridViewController(Context context) {
		super(context);
		
		mContext = context;
		
		// Get all elements
		arElements = new ArrayList<PseElement>();
		// Reads indices 0 to 111 of the parser's array, so that array must hold at least 112
		// entries or this throws ArrayIndexOutOfBoundsException; rows appear in array order.
		for (int i = 0; i < 112; i++) {
			arElements.add(PseElementParser.getInstance().getElements()[i]);
		}
		
		// Fixed to true, so columns 5 to 7 always use the non-_F header strings below.
		boolean metricUnits = true;
		
		// Column header for the grid
		String columnHeader[] = new String[10];
		// Header order must match the order in which cells are added to each element row below:
		// symbol, atomic number, designation, mass, density, melting point, boiling point,
		// electronegativity, percentage mass, discovery year.
		columnHeader[0] = getResources().getString(R.string.GridColumnHeader1);
	    columnHeader[1] = getResources().getString(R.string.GridColumnHeader2);
		columnHeader[2] = getResources().getString(R.string.GridColumnHeader3);
		columnHeader[3] = getResources().getString(R.string.GridColumnHeader4);
		columnHeader[4] = getResources().getString(metricUnits ? R.string.GridColumnHeader5 : R.string.GridColumnHeader5_F);
		columnHeader[5] = getResources().getString(metricUnits ? R.string.GridColumnHeader6 : R.string.GridColumnHeader6_F);
		columnHeader[6] = getResources().getString(metricUnits ? R.string.GridColumnHeader7 : R.string.GridColumnHeader7_F);
		columnHeader[7] = getResources().getString(R.string.GridColumnHeader8);
		columnHeader[8] = getResources().getString(R.string.GridColumnHeader9);
		columnHeader[9] = getResources().getString(R.string.GridColumnHeader10);

		
		// Set Background color
		setBackgroundColor(Color.rgb(61, 61, 61));
		
		// Table layout to display the data
		TableLayout tableLayout = new TableLayout(mContext);
		// The table goes inside the TwoDScrollView, which is added to this FrameLayout, so a grid
		// wider and taller than the screen can be scrolled in both directions.
		TwoDScrollView twoLayout = new TwoDScrollView(mContext);
        twoLayout.addView(tableLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
        addView(twoLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		TableRow.LayoutParams paramsRow = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		// Header cells use this vertically centred variant while element cells use paramsRow; each
		// instance is shared by every cell that uses it.
		TableRow.LayoutParams paramsRowMiddle = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		paramsRowMiddle.gravity = Gravity.CENTER_VERTICAL;
		
		// TextSize for the grid
		float textSize = mContext.getResources().getDimension(R.dimen.grid_text_size);
		
		// Add the table headers
		TableRow tableRow = new TableRow(mContext);
		for (int i = 0; i < columnHeader.length; i++) {
			
			TextView tv = new TextView(mContext);
			tv.setText(columnHeader[i]);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTextColor(Color.WHITE);
			tv.setShadowLayer(1.0f, 0, -1.0f, Color.BLACK);
			// getDimension already returns pixels, so the size is not scaled a second time.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Two fixed lines give every header cell the same height whether or not its title
			// wraps.
			tv.setLines(2);
			tv.setMaxLines(2);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bg_table_header_button);
			tv.setPadding((int)Utils.getInstance().dip2px(5), 0, (int)Utils.getInstance().dip2px(5), 0);
			tv.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.grid_max_width));
			if (i == 8) {
				tv.setMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.grid_max_width));
			}
			
			// Add the cell
			tableRow.addView(tv, paramsRowMiddle);
			
			// Add separator for column
			if (i + 1 < columnHeader.length) {
				// The separator is a dark then a light view added with width 1 and height
				// FILL_PARENT, giving two one-pixel stripes; it is skipped after the last column,
				// so ten headers get nine pairs.
				View v = new View(context);
				v.setBackgroundResource(R.color.divider_dark);
				tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
				v = new View(context);
				v.setBackgroundResource(R.color.divider_light);
				tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			}
		}
		tableLayout.addView(tableRow);

		// Fill the contents of the detailed grid
		TableLayout.LayoutParams layParams;
		// One parsed colour is reused for the text of every element cell.
		int colorText = Color.parseColor("#e6e6e6");
		
		layParams = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < arElements.size(); i++) {
			PseElement mElement = arElements.get(i);
			TextView tv;
			tableRow = new TableRow(mContext);
			// Rows for even atomic numbers get a darker background, while odd rows show the
			// 61,61,61 background of this FrameLayout, producing alternating stripes.
			if (mElement.atomicNumber % 2 == 0) {
				tableRow.setBackgroundColor(Color.rgb(51, 51, 51));
			}
		
			tableLayout.addView(tableRow, layParams);
			
			tv = new TextView(mContext);
			tv.setText(mElement.symbol);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 1
			View v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			// TableLayout lines up columns by child index, so each element row must repeat the
			// header's pattern of a cell followed by a dark and a light separator, nine pairs in
			// all, or the columns drift.
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			tv.setText(mElement.getAtomicNumber());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 2
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			tv.setText(mElement.designation);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 3
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// NaN marks a missing value and is shown as a dash; otherwise the prepared display
			// string is shown rather than the raw float.
			tv.setText(Float.isNaN(mElement.relativeAtomicMass) ? "-" : mElement.relativeAtomicMassDisplay);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 4
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// Value and unit are joined and passed through Html.fromHtml, so any markup in
			// densityUnit renders as styled text.
			tv.setText(Float.isNaN(mElement.density) ? "-" : Html.fromHtml(Utils.float2String(mElement.density) + " " + mElement.densityUnit));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 5
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// Melting and boiling points follow the same rule: NaN shows a dash, anything else
			// goes through Utils.float2String.
			tv.setText(Float.isNaN(mElement.meltingPoint) ? "-" : Utils.float2String(mElement.meltingPoint));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 6
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			tv.setText(Float.isNaN(mElement.boilingPoint) ? "-" : Utils.float2String(mElement.boilingPoint));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 7
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// %.2f uses the default locale, so 1.9 shows as 1.90, with a comma as the separator in
			// locales that use one.
			tv.setText(Float.isNaN(mElement.electronegativity) ? "-" : String.format("%.2f", mElement.electronegativity));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 8
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// A null display string means no value and shows a dash; otherwise the string is
			// parsed as HTML.
			tv.setText(mElement.percentageMassDisplay == null ? "-" : Html.fromHtml(mElement.percentageMassDisplay));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// add divider 9
			v = new View(context);
			v.setBackgroundResource(R.color.divider_dark);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			v= new View(context);
			v.setBackgroundResource(R.color.divider_light);
			tableRow.addView(v, 1, LayoutParams.FILL_PARENT);
			
			tv = new TextView(mContext);
			// A negative year counts as before the common era, so -3000 becomes 3000 followed by a
			// space and the BC string; zero and positive years print as plain numbers.
			tv.setText(mElement.yearOfDiscovery < 0 ? "" + (-mElement.yearOfDiscovery) + " " + mContext.getResources().getString(R.string.BC) : "" + mElement.yearOfDiscovery);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setTextColor(colorText);
			tv.setPadding(4, 4, 4, 4);
			tableRow.addView(tv, paramsRow);
			
			// Rules go only between rows, so 112 elements get 111 rules and none follows the last
			// row.
			if (i + 1 < arElements.size()) {
				addLine(mContext, tableLayout);
			}
		}
	}


	/**
	 * Adds a divider line
	 * @param c
	 * @param tableLayout
	 */
	private void addLine(Context c, TableLayout tableLayout) {
		// Each rule is a TableRow whose background is the divider colour and whose only child is a
		// 1x1 view, so the row is one pixel tall while its background spans the table width; a
		// dark row followed by a light row mirrors the vertical separators.
		TableRow tableRow = new TableRow(c);
		tableRow.setBackgroundResource(R.color.divider_dark);
		tableLayout.addView(tableRow);
		
		View light;
		light = new View(c);
		tableRow.addView(light,1,1);
		
		tableRow = new TableRow(c);
		tableRow.setBackgroundResource(R.color.divider_light);
		tableLayout.addView(tableRow);
		light = new View(c);
		tableRow.addView(light,1,1);
	}
}
