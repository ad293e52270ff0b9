/*
 * Builds a fixed two-row table for one PseElement: year of discovery and country of discovery,
 * each shown as a bold label cell and a value cell. Within each row, a dark and a light one-pixel
 * column sit between label and value. The two rows are split by a dark and a light row, each one
 * pixel high, so every separator reads as a grooved line.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.misalia.pte.Model.PseElement;

import de.quararo.pte.R;

public class ElementDetailsDiscovererTable extends TableLayout {

    public ElementDetailsDiscovererTable(Context context, PseElement element){
        super(context);

        this.setBackgroundColor(Color.rgb(51, 51, 51));

        // getDimensionPixelSize already returns pixels, so every setTextSize call below passes
        // COMPLEX_UNIT_PX; any other unit would scale the size a second time.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.app_text_size);
        // One LayoutParams instance serves every text cell, giving 8 px side and 4 px top and
        // bottom margins.
        TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(8, 4, 8, 4);

        TableRow tableRow = new TableRow(context);
        this.addView(tableRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(R.string.Year_of_discovery);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        View divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        // Width 1 and MATCH_PARENT height make a vertical rule as tall as the row; the dark rule
        // is added before the light one.
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        tv = new TextView(context);
        // A negative yearOfDiscovery, such as -3000, appends the localized BC string after
        // yearOfDiscoveryDisplay; zero or positive years get no suffix.
        tv.setText(element.yearOfDiscoveryDisplay + (element.yearOfDiscovery < 0 ? context.getString(R.string.BC) : ""));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        this.addView(tableRow);
        divider = new View(context);
        // The 1 by 1 view holds this row to one pixel high, and the row's background fills the
        // table width as the dark half of the separator.
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        this.addView(tableRow);
        divider = new View(context);
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        this.addView(tableRow);

        tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(R.string.Country_where_discovered);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        tv = new TextView(context);
        // A null country is shown as "-".
        tv.setText(element.countryWhereDiscovered == null ? "-" : element.countryWhereDiscovered);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);
    }

}
