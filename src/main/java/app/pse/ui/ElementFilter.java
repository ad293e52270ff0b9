package app.pse.ui;

import android.widget.Filter;

import app.chemistry.ChemicalElement;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the element list by prefix. Filtering runs off the UI thread, and results are published
 * on it.
 */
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
        // A null or empty query returns allItems itself, not a copy.
        if (constraint != null && constraint.length() != 0) {
            ArrayList<ChemicalElement> arrayList = new ArrayList<>();
            // Comparison ignores case using the default locale. Example: the query "he" matches a
            // designation "Helium", because "helium".substring(0, 2) is "he".
            String string2 = constraint.toString().toLowerCase(Locale.getDefault());
            // an element matches when designation, symbol or latin name starts with the query
            for (ChemicalElement chemicalElement : elementListAdapter.allItems) {
                String designation = chemicalElement.designation.toLowerCase(Locale.getDefault());
                String symbol = chemicalElement.elementSymbol.toLowerCase(Locale.getDefault());
                String latinName = chemicalElement.latinName.toLowerCase(Locale.getDefault());
                int n = string2.length();
                try {
                    // substring throws when the text is shorter than the query. The full text is
                    // then kept, and it can never equal the longer query.
                    designation = designation.substring(0, n);
                }
                catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    // shorter than the query, compare the whole text
                }
                if (!designation.equals(string2)) {
                    int n2 = string2.length();
                    try {
                        symbol = symbol.substring(0, n2);
                    }
                    catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                        // shorter than the query, compare the whole text
                    }
                    if (!symbol.equals(string2)) {
                        int n3 = string2.length();
                        try {
                            latinName = latinName.substring(0, n3);
                        }
                        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                            // shorter than the query, compare the whole text
                        }
                        if (!latinName.equals(string2)) {
                            continue;
                        }
                    }
                }
                arrayList.add(chemicalElement);
            }
            results.values = arrayList;
            results.count = arrayList.size();
            return results;
        }
        ArrayList<ChemicalElement> allItems = elementListAdapter.allItems;
        results.values = allItems;
        results.count = allItems.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults filterResults) {
        ArrayList values = (ArrayList)filterResults.values;
        ElementListAdapter elementListAdapter = this.adapter;
        // Only the visible list is replaced. allItems is left untouched.
        elementListAdapter.items = values;
        elementListAdapter.notifyDataSetChanged();
    }
}
