/*
 * Lists chemical elements in a filterable list. allItems keeps the full list and items the subset
 * shown. getCount, getItem and getView all read items, which ElementFilter replaces, so the list
 * handed to ArrayAdapter only supplies the starting contents. Rows are recycled through an
 * ElementRowHolder kept in each view's tag.
 */
package app.pse.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;

import app.chemistry.ChemicalElement;

import java.util.ArrayList;

public final class ElementListAdapter
extends ArrayAdapter
implements Filterable {
    /**
     * Never replaced; the filter searches it on every query.
     */
    public final ArrayList<ChemicalElement> allItems;
    public final MainPSEActivity activity;
    public ElementFilter filter;
    /**
     * Starts as the same list as allItems; the filter replaces it with each result.
     */
    public ArrayList<ChemicalElement> items;

    public ElementListAdapter(MainPSEActivity mainPSEActivity, ArrayList<ChemicalElement> elements) {
        super(mainPSEActivity, 2131427399, elements);
        this.items = elements;
        this.allItems = elements;
        this.activity = mainPSEActivity;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        // One filter is created on first use and reused after that.
        if (this.filter == null) {
            this.filter = new ElementFilter(this);
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ElementRowHolder elementRowHolder;
        if (view != null && view.getTag() != null) {
            elementRowHolder = (ElementRowHolder)view.getTag();
        } else {
            // A new row caches its five child views in the tag, so recycled rows skip the lookups.
            view = View.inflate(this.getContext(), 2131427399, null);
            elementRowHolder = new ElementRowHolder();
            elementRowHolder.nameText = (TextView)view.findViewById(2131230861);
            elementRowHolder.massText = (TextView)view.findViewById(2131230860);
            elementRowHolder.symbolText = (TextView)view.findViewById(2131230859);
            elementRowHolder.numberText = (TextView)view.findViewById(2131230857);
            elementRowHolder.colorLayout = (LinearLayout)view.findViewById(2131230858);
            view.setTag(elementRowHolder);
        }
        ChemicalElement chemicalElement = this.items.get(position);
        elementRowHolder.nameText.setText(chemicalElement.designation);
        // massText shows the latin name.
        elementRowHolder.massText.setText(chemicalElement.latinName);
        elementRowHolder.numberText.setText(chemicalElement.atomicNumberText);
        elementRowHolder.symbolText.setText(chemicalElement.elementSymbol);
        // The colour strip comes from the element's category colour resource.
        elementRowHolder.colorLayout.setBackgroundColor(this.activity.getResources().getColor(chemicalElement.getCategoryColorRes()));
        return view;
    }
}
