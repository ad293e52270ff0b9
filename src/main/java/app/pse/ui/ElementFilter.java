/*
 * Filters the element list by a typed prefix for ElementListAdapter. performFiltering, which
 * Filter runs on a worker thread, collects the elements whose designation, symbol or latin name
 * starts with the query, all compared in lower case under the default locale. publishResults then
 * swaps the adapter's shown list and redraws it. A null or empty query restores the full list.
 */
package app.pse.ui;

import android.widget.Filter;

import app.chemistry.ChemicalElement;

import java.util.ArrayList;
import java.util.Locale;

public final class ElementFilter
extends Filter {
    public final ElementListAdapter adapter;

    public ElementFilter(ElementListAdapter elementListAdapter) {
        this.adapter = elementListAdapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        ElementListAdapter elementListAdapter = this.adapter;
        if (constraint != null && constraint.length() != 0) {
            ArrayList<ChemicalElement> matches = new ArrayList<>();
            String query = constraint.toString().toLowerCase(Locale.getDefault());
            // an element matches when designation, symbol or latin name starts with the query
            for (ChemicalElement chemicalElement : elementListAdapter.allItems) {
                String designation = chemicalElement.designation.toLowerCase(Locale.getDefault());
                String symbol = chemicalElement.elementSymbol.toLowerCase(Locale.getDefault());
                String latinName = chemicalElement.latinName.toLowerCase(Locale.getDefault());
                try {
                    designation = designation.substring(0, query.length());
                }
                catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    // shorter than the query, compare the whole text
                }
                if (!designation.equals(query)) {
                    try {
                        symbol = symbol.substring(0, query.length());
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                        // shorter than the query, compare the whole text
                    }
                    if (!symbol.equals(query)) {
                        try {
                            latinName = latinName.substring(0, query.length());
                        }
                        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                            // shorter than the query, compare the whole text
                        }
                        if (!latinName.equals(query)) {
                            // None of the three texts starts with the query, so the element is
                            // skipped.
                            continue;
                        }
                    }
                }
                matches.add(chemicalElement);
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }
        // The full list itself is returned, so the adapter's items and allItems become the same
        // list again.
        ArrayList<ChemicalElement> allItems = elementListAdapter.allItems;
        results.values = allItems;
        results.count = allItems.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        // This runs on the UI thread, so replacing items and notifying here keeps getCount and
        // getView in step.
        ArrayList values = (ArrayList)filterResults.values;
        ElementListAdapter elementListAdapter = this.adapter;
        elementListAdapter.items = values;
        elementListAdapter.notifyDataSetChanged();
    }
}
