/*
 * Shows two elements side by side, one row for each ElementProperty in the list named elements.
 * Each row shows the property's label, the first element's value and the second element's value.
 * firstElement and secondElement are read at bind time, so after changing them the rows must be
 * rebound.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementProperty;

import java.util.ArrayList;

public final class ValueAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<ElementProperty> elements;
    public ChemicalElement firstElement;
    public ChemicalElement secondElement;
    public final boolean useNames;

    public ValueAdapter(ArrayList<ElementProperty> elements, boolean useNames) {
        this.elements = elements;
        this.useNames = useNames;
    }

    @Override
    public final int getItemCount() {
        return this.elements.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        ValuesViewHolder valuesViewHolder = (ValuesViewHolder)recyclerHolder;
        ElementProperty elementProperty = this.elements.get(position);
        ChemicalElement firstElement = this.firstElement;
        ChemicalElement secondElement = this.secondElement;
        View view = valuesViewHolder.itemView;
        Context context = view.getContext();
        boolean useNames = this.useNames;
        // useNames picks the label resource and is also passed as formatValue's second argument
        // for both values.
        String label = context.getString(elementProperty.getLabelResId(useNames));
        // Even rows are marked activated, so every second row differs.
        view.setActivated(position % 2 == 0);
        valuesViewHolder.nameText.setText(label.replace("\n", " "));
        Activity activity = (Activity)context;
        // symbolText shows the first element's value and valueText the second.
        valuesViewHolder.symbolText.setText(elementProperty.formatValue(firstElement, useNames, activity, null));
        valuesViewHolder.valueText.setText(elementProperty.formatValue(secondElement, useNames, activity, null));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427393, viewGroup, false);
        return new ValuesViewHolder(view);
    }
}
