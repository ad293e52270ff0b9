/*
 * Callers set activity and element before calling apply(). dialog and showing record the fragment
 * last shown, and a DismissListener with code 0 holding this object is attached to the fragment.
 */
package app.filter;

import android.os.Bundle;

import app.chemistry.ChemicalElement;
import app.ui2.DismissListener;
import app.ui2.ElementDetailFragment;
import com.misalia.pte.MainPSEActivity;

/**
 * The element detail dialog helper shared by the table, the bar chart and the properties grid:
 * apply() shows an ElementDetailFragment for element; showing is true while it is shown.
 */
public class ColumnFilter {
    public MainPSEActivity activity;
    public ChemicalElement element;
    public ElementDetailFragment dialog;
    public boolean showing;

    public void apply() {
        // With no element chosen, nothing is shown and showing keeps its earlier value.
        if (element == null) {
            return;
        }
        ElementDetailFragment detail = new ElementDetailFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ELEMENT1_KEY", element.elementSymbol);
        detail.setArguments(args);
        // The listener and both fields are set before show(), so they are already in place when
        // the fragment transaction runs.
        detail.dismissCallback = new DismissListener(0, this);
        dialog = detail;
        showing = true;
        detail.show(activity.getFragmentManagerRef(), "ELEMENT_DETAILS");
    }
}
