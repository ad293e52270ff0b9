/*
 * Adds up the molar mass of all entries once, in the constructor, and keeps it as totalMass, so
 * each bound row only divides its own mass by it. The entry list is held by reference, not copied,
 * and totalMass is not recomputed if the list changes later. Each row is inflated once per holder
 * and then only has its three texts set.
 */
package app.pse.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.ElementGroupEntry;

import com.misalia.pte.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The molar mass calculator's composition list: one row per element with its symbol, its count
 * and its share of the molar mass.
 */
public final class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.RowHolder> {
    public final ArrayList<ElementGroupEntry> entries;
    public final Locale locale;
    public final double totalMass;

    public SuggestionAdapter(ArrayList<ElementGroupEntry> entries, Locale locale) {
        this.entries = entries;
        this.locale = locale;
        double mass = 0;
        for (ElementGroupEntry entry : entries) {
            // Each entry contributes its atomic mass times its count; e.g. H2O: 2 × 1.008 + 1 ×
            // 15.999 = 18.015.
            mass += entry.element.relativeAtomicMass * entry.count;
        }
        this.totalMass = mass;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui2_molarmass_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ElementGroupEntry entry = this.entries.get(position);
        holder.symbolView.setText(entry.symbol);
        holder.countView.setText(String.valueOf(entry.count));
        // Share in percent with two decimals, formatted for the locale; e.g. hydrogen in H2O:
        // 2.016 / 18.015 × 100 shows "11.19 %", or "11,19 %" under a German locale. "%%" prints a
        // literal percent sign.
        holder.shareView.setText(String.format(this.locale, "%.2f %%", entry.element.relativeAtomicMass * entry.count / this.totalMass * 100));
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text.
     */
    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView symbolView;
        public final TextView countView;
        public final TextView shareView;

        public RowHolder(View view) {
            super(view);
            this.symbolView = (TextView) view.findViewById(R.id.molar_row_symbol);
            this.countView = (TextView) view.findViewById(R.id.molar_row_count);
            this.shareView = (TextView) view.findViewById(R.id.molar_row_share);
        }
    }
}
