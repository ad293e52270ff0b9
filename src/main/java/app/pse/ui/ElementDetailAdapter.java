/*
 * Binds chemical elements to rows of a RecyclerView table, either compact with only the symbol or
 * full with one cell per property column. The holder creates its cells from the visible
 * PropertyKey list passed in here, and this adapter fills whichever of them exist, since bindCell
 * skips null cells. selectedElement is set from ElementDetailHolder.onTouch and compared by
 * identity when binding, so the touched element's row draws as selected. Temperatures follow the
 * metric flag.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementProperty;
import app.chemistry.PropertyKey;
import app.core.Wrapper;
import app.ui2.PropertiesFragment;

import java.util.ArrayList;
import java.util.Locale;

public final class ElementDetailAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final boolean compact;
    public final PropertiesFragment controller;
    public final ArrayList<PropertyKey> columns;
    public final ArrayList<ChemicalElement> elements;
    public final Locale locale;
    public final boolean metric;
    /**
     * Compared with ==, so only that exact instance shows as selected; null selects nothing.
     */
    public ChemicalElement selectedElement;

    public ElementDetailAdapter(Locale locale, ArrayList<ChemicalElement> elements, boolean compact, boolean metric, ArrayList<PropertyKey> columns, PropertiesFragment controller) {
        this.locale = locale;
        this.elements = elements;
        this.compact = compact;
        this.metric = metric;
        this.controller = controller;
        this.columns = columns;
    }

    @Override
    public final int getItemCount() {
        ArrayList<ChemicalElement> elements = this.elements;
        // A null list shows an empty table.
        return elements != null ? elements.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        ElementDetailHolder holder = (ElementDetailHolder)recyclerHolder;
        ArrayList<ChemicalElement> elements = this.elements;
        ChemicalElement chemicalElement = elements.get(position);
        boolean selected = chemicalElement == this.selectedElement;
        // Compact rows show only the symbol in numberCell. They use gravity 0, so the layout's own
        // gravity and padding stay.
        if (this.compact) {
            ChemicalElement boundElement = holder.element = elements.get(position);
            holder.selected = selected;
            holder.bindCell(holder.numberCell, boundElement.elementSymbol, 0, 0);
            return;
        }
        holder.element = chemicalElement;
        holder.selected = selected;
        // Odd rows are marked activated, so every second row differs.
        holder.activated = position % 2 != 0;
        View view = holder.rowView;
        // The row's context is cast to Activity because formatValue takes one.
        Activity activity = (Activity)view.getContext();
        // nameCell, the cell created for key ordinal 1, receives the atomic number text, and
        // symbolCell receives the designation.
        holder.bindCell(holder.nameCell, chemicalElement.atomicNumberText, Gravity.END | Gravity.CENTER_VERTICAL, 60);
        holder.bindCell(holder.symbolCell, chemicalElement.designation, Gravity.START | Gravity.CENTER_VERTICAL, 20);
        double mass = chemicalElement.relativeAtomicMass;
        Locale locale = holder.locale;
        // A NaN mass shows "-"; other masses get six decimals in the holder's locale, which is
        // this adapter's locale passed in onCreateViewHolder.
        holder.bindCell(holder.weightCell, Double.isNaN(mass) ? "-" : Wrapper.formatNumberWithPattern(locale, mass, "%.6f"), Gravity.END | Gravity.CENTER_VERTICAL, 20);
        boolean metric = this.metric;
        holder.bindCell(holder.densityCell, ElementProperty.Density.formatValue(chemicalElement, metric, activity, null), Gravity.END | Gravity.CENTER_VERTICAL, 20);
        double melt = chemicalElement.meltingPoint;
        if (!metric) {
            // Celsius to Fahrenheit
            melt = melt * 1.8 + 32.0;
        }
        holder.bindCell(holder.meltCell, Double.isNaN(melt) ? "-" : Wrapper.formatNumberWithPattern(locale, melt, "%.2f"), Gravity.END | Gravity.CENTER_VERTICAL, 40);
        double boil = chemicalElement.boilingPoint;
        // This is the same conversion as for the melting point: 100 gives 100 × 1.8 + 32 = 212.
        // NaN stays NaN and shows "-".
        if (!metric) {
            boil = boil * 1.8 + 32.0;
        }
        holder.bindCell(holder.boilCell, !Double.isNaN(boil) ? Wrapper.formatNumberWithPattern(locale, boil, "%.2f") : "-", Gravity.END | Gravity.CENTER_VERTICAL, 40);
        holder.bindCell(holder.groupCell, ElementProperty.ElectronegativityAllredRochow.formatValue(chemicalElement, metric, activity, "%.2f"), Gravity.END | Gravity.CENTER_VERTICAL, 60);
        holder.bindCell(holder.periodCell, ElementProperty.ElectronegativityPauling.formatValue(chemicalElement, metric, activity, "%.2f"), Gravity.END | Gravity.CENTER_VERTICAL, 60);
        holder.bindCell(holder.categoryCell, ElementProperty.PercentageMass.formatValue(chemicalElement, metric, activity, null), Gravity.END | Gravity.CENTER_VERTICAL, 60);
        holder.bindCell(holder.radiusCell, ElementProperty.PositionMass.formatValue(chemicalElement, metric, activity, null), Gravity.END | Gravity.CENTER_VERTICAL, 60);
        holder.bindCell(holder.discoveryCell, ElementProperty.YearOfDiscovery.formatValue(chemicalElement, metric, activity, null), Gravity.START | Gravity.CENTER_VERTICAL, 40);
        // Only when a controller exists does the symbol cell get its own text style, the
        // column-filter click (action 2) and the touch listener for selection.
        if (holder.controller != null) {
            TextView symbolCell = holder.symbolCell;
            if (symbolCell != null) {
                symbolCell.setTextAppearance(symbolCell.getContext(), 2131558773);
                holder.symbolCell.setOnClickListener(new ActionClickListener(holder, chemicalElement, 2));
                holder.symbolCell.setOnTouchListener(holder);
            }
        }
        // The holder's touch handler reads the element bound just above, so a recycled row selects
        // its current element.
        view.setOnTouchListener(holder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout follows the compact flag. The holder adds its column cells to the inflated
        // root whenever the column list is non-null.
        int layoutId = this.compact ? 2131427395 : 2131427394;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new ElementDetailHolder(view, this.locale, this.columns, this.controller);
    }
}
