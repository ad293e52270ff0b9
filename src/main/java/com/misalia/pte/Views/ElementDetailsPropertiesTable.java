/*
 * Lays out fifteen property rows for one PseElement, from secondary classification to isotopic
 * composition, each with a bold label and a value. The constructor calls addRow with the
 * darkBackground flag alternating, starting unpainted, and calls addLine between each pair, giving
 * fourteen grooved separators. A NaN number or a null or empty string shows "-". Values that may
 * carry markup go through Html.fromHtml, which is why addRow takes a CharSequence. mTextSize and
 * mParam are assigned before the first addRow call because addRow reads both.
 */
package com.misalia.pte.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.Model.PseElement;
import com.misalia.pte.Utils;

import de.quararo.pte.R;

public class ElementDetailsPropertiesTable extends TableLayout {

    /**
     * Pixel size from app_small_text_size, applied with COMPLEX_UNIT_PX to both cells of every
     * row.
     */
    private int mTextSize;
    /**
     * Shared by every text cell: wrap content with 8 px side and 4 px vertical margins.
     */
    private TableRow.LayoutParams mParam;

    public ElementDetailsPropertiesTable(Context context, PseElement element){
        super(context);

        mTextSize = context.getResources().getDimensionPixelSize(R.dimen.app_small_text_size);
        mParam = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParam.setMargins(8, 4, 8, 4);

        addRow(context, false, context.getString(R.string.Classification2), element.pseElementClassIIDisplay(context));
        addLine(context);
        addRow(context, true, context.getString(R.string.RelativeAtomicMass), Float.isNaN(element.relativeAtomicMass) ? "-" : element.relativeAtomicMassDisplay);
        addLine(context);
        // Value formatted by Utils.float2String, then a space and meltingPointUnit; NaN gives "-"
        // instead.
        addRow(context, false, context.getString(R.string.MeltingPoint), Float.isNaN(element.meltingPoint) ? "-" : String.format("%s %s", Utils.float2String(element.meltingPoint), element.meltingPointUnit));
        addLine(context);
        addRow(context, true, context.getString(R.string.BoilingPoint), Float.isNaN(element.boilingPoint) ? "-" : String.format("%s %s", Utils.float2String(element.boilingPoint), element.boilingPointUnit));
        addLine(context);
        addRow(context, false, context.getString(R.string.AggregateState), element.aggregateStateDisplay(context));
        addLine(context);
        // Html.fromHtml renders any markup in the density number-plus-unit text.
        addRow(context, true, context.getString(R.string.Density), Float.isNaN(element.density) ? "-" : Html.fromHtml(String.format("%s %s", Utils.float2String(element.density), element.densityUnit)));
        addLine(context);
        addRow(context, false, context.getString(R.string.MineralHardness), (element.mineralHardness == null || element.mineralHardness.length() == 0) ? "-" : element.mineralHardness);
        addLine(context);
        addRow(context, true, context.getString(R.string.OxidationStates), (element.oxidationStates == null || element.oxidationStates.length() == 0) ? "-" : element.oxidationStates);
        addLine(context);
        // Two decimals in the default locale, so 2.2 becomes "2.20", or "2,20" where the decimal
        // separator is a comma.
        addRow(context, false, context.getString(R.string.Electronegativity), Float.isNaN(element.electronegativity) ? "-" : String.format("%.2f", element.electronegativity));
        addLine(context);
        addRow(context, true, context.getString(R.string.AtomicRadius), Float.isNaN(element.atomicRadius) ? "-" : String.format("%s %s", Utils.float2String(element.atomicRadius), element.atomicRadiusUnit));
        addLine(context);
        addRow(context, false, context.getString(R.string.ElectronConfiguration), (element.electronConfiguration == null || element.electronConfiguration.length() == 0) ? "-" : Html.fromHtml(element.electronConfiguration));
        addLine(context);
        addRow(context, true, context.getString(R.string.BasicState), (element.basicState == null || element.basicState.length() == 0) ? "-" : Html.fromHtml(element.basicState));
        addLine(context);
        addRow(context, false, context.getString(R.string.IonizationEnergy), Float.isNaN(element.ionizationEnergy) ? "-" : String.format("%s %s", Utils.float2String(element.ionizationEnergy), element.ionizationEnergyUnit));
        addLine(context);
        // "%%" emits a literal percent sign, so a display value of "0.5" becomes "0.5 %".
        addRow(context, true, context.getString(R.string.PercentageMass), Float.isNaN(element.percentageMass) ? "-" : Html.fromHtml(String.format("%s %%", element.percentageMassDisplay)));
        addLine(context);
        // Each single space widens to three, so "a b" becomes "a   b" and the isotope entries
        // spread apart.
        addRow(context, false, context.getString(R.string.IsotopicComposition), (element.isotopicComposition == null || element.isotopicComposition.length() == 0) ? "-" : element.isotopicComposition.replace(" ", "   "));
    }

    /**
     * Adds two full-width rows, dark above light, each held to one pixel high by a 1 by 1 view,
     * forming one grooved horizontal rule.
     */
    private void addLine(Context context){
        TableRow tableRow = new TableRow(context);
        tableRow.setBackgroundResource(R.color.divider_dark);
        this.addView(tableRow);
        View divider = new View(context);
        tableRow.addView(divider, 1, 1);

        tableRow = new TableRow(context);
        tableRow.setBackgroundResource(R.color.divider_light);
        this.addView(tableRow);
        divider = new View(context);
        tableRow.addView(divider, 1, 1);
    }

    /**
     * Appends a row with bold label text1 and value text2; darkBackground true paints it rgb(51,
     * 51, 51), otherwise the row gets no background.
     */
    private void addRow(Context context, boolean darkBackground, String text1, CharSequence text2){
        TableRow tableRow = new TableRow(context);
        if(darkBackground)
            tableRow.setBackgroundColor(Color.rgb(51, 51, 51));

        this.addView(tableRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tv.setText(text1);
        // Caps the label at half of MainPSEActivity.HEIGHT minus 10 pixels; with HEIGHT 800 the
        // label wraps beyond 390 px.
        tv.setMaxWidth((MainPSEActivity.HEIGHT / 2) - 10);
        tv.setPadding(0, 5, 0, 5);
        tableRow.addView(tv, mParam);

        View divider = new View(context);
        divider.setBackgroundResource(R.color.divider_dark);
        // Dark then light one-pixel vertical rules, full row height, between label and value.
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        divider = new View(context);
        divider.setBackgroundResource(R.color.divider_light);
        tableRow.addView(divider, 1, LayoutParams.MATCH_PARENT);

        tv = new TextView(context);
        tv.setText(text2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(1, 0, -1, Color.BLACK);
        tv.setText(text2);
        tv.setPadding(0, 5, 0, 0);
        // Adds 5 px between lines of a wrapped value; a multiplier of 1 leaves normal line height
        // otherwise.
        tv.setLineSpacing(5, 1);
        tableRow.addView(tv, mParam);
    }

}
