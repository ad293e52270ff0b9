/*
 * Builds a fixed three-row table for one PseElement: designation, classification and group with
 * period. Each row is a bold label, then a dark and a light one-pixel vertical rule, then the
 * value. Between consecutive rows, a dark and a light row, each one pixel high, form a grooved
 * separator. All cells share one text size, white colour, black shadow and margin set.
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

public class ElementDetailsGeneralTable extends TableLayout {

    public ElementDetailsGeneralTable(Context context, PseElement element){
        super(context);

        // Dark grey background behind all rows; the separator rows paint over it with their own
        // colours.
        this.setBackgroundColor(Color.rgb(51, 51, 51));

        // The size is read in pixels, so setTextSize below uses COMPLEX_UNIT_PX to avoid scaling
        // it again.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.app_text_size);
        // One LayoutParams instance with 8 px side and 4 px vertical margins is reused for every
        // text cell.
        TableRow.LayoutParams param = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(8, 4, 8, 4);

        TableRow tableRow = new TableRow(context);
        this.addView(tableRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(R.string.Designation);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        // Black shadow of radius 1, shifted one pixel upward by the dy of -1.
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        View divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        // Width 1 with MATCH_PARENT height draws a rule the full height of the row; dark comes
        // before light.
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        divider = new View(context);
        divider.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        tv = new TextView(context);
        // The designation string is shown unchanged, with no "-" fallback.
        tv.setText(element.designation);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        this.addView(tableRow);
        divider = new View(context);
        // A 1 by 1 child keeps this row one pixel high, so only its dark background shows as a
        // line across the table.
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        this.addView(tableRow);
        divider = new View(context);
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        this.addView(tableRow);

        tv = new TextView(context);
        tv.setText(R.string.Classification);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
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
        // The element builds the classification text itself from the supplied context.
        tv.setText(element.pseElementClassDisplay(context));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);

        // Second grooved separator, between the classification row and the group and period row.
        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_dark));
        this.addView(tableRow);
        divider = new View(context);
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        tableRow.setBackgroundColor(this.getResources().getColor(R.color.divider_light));
        this.addView(tableRow);
        divider = new View(context);
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        this.addView(tableRow);

        tv = new TextView(context);
        tv.setText(R.string.Group_Period);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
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
        // Group and period are joined with a comma and space, so group 14 and period 3 show as
        // "14, 3".
        tv.setText(String.valueOf(element.group) + ", " + element.period);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tableRow.addView(tv, param);
    }

}
