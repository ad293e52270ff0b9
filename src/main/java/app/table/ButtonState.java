/*
 * A mutable set of fields with no logic of its own except refresh(). Whoever changes a field calls
 * refresh() so that the attached PseView draws again. While no view is attached, refresh() does
 * nothing and the change is seen at the next draw.
 */
package app.table;

import app.chemistry.ChemicalElement;
import com.misalia.pte.Views.PseView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The periodic table's state, shared by ElementInfoFragment (settings), the PseView drawing it
 * (data), the side pages and the startup. refresh() redraws the attached view.
 */
public class ButtonState {
    // table mode: 0 classification, 1 radius, 2 electronegativity, 3 mass, 4 state of aggregation,
    // 5 classification filters and abundance, 6 discovery, 7 detail mini table, 8 Pauling
    public int mode;
    public Locale locale;
    public ChemicalElement[] elements;
    // degrees Celsius
    public int temperature;
    public int discoveryYear;
    // 0 tiles up to discoveryYear, 1 year numbers, 2 discoverer pictures
    public int discoveryMode;
    public int percentageIndex;
    public int propertyIndex;
    public int classificationIndex;
    public int groupIndex;
    public ArrayList<ChemicalElement> visibleElements;
    public ChemicalElement highlightedElement;
    // the detail dialog's mini table keeps these; the intro and the side panel switch the table's
    public boolean clickable = true;
    public boolean enabled = true;
    // the PseView while it is attached
    public PseView view;

    /**
     * invalidate only schedules a redraw; the view reads these fields when it draws.
     */
    public void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }
}
