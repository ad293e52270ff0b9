/*
 * Reacts each time the observed adapter reports a change, reading the owner fragment's fields by
 * mode. Mode 1 posts to the glossary list, so the active row is worked out only after the change
 * is done. Every other mode copies the element list's current items into the side table's settings
 * and refreshes the table. The owner must be the fragment type the mode expects, or the cast
 * fails.
 */
package listeners;

import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;

import app.chemistry.ChemicalElement;
import app.periodic.settings.ElementListFragment;
import app.periodic.settings.GlossaryFragment;
import app.ui2.ElementInfoFragment;

import java.util.ArrayList;

/**
 * Follows a filtered list. Mode 1: keeps the glossary's active row on the selected entry; mode 2:
 * hands the element search's matches to the table, which dims all others.
 */
public final class ListChangeObserver extends DataSetObserver {
    public final int mode;
    public final Fragment owner;

    public ListChangeObserver(int mode, Fragment owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        switch (mode) {
            case 1: {
                GlossaryFragment page = (GlossaryFragment) owner;
                // While the page holds this flag, changes leave the active row alone.
                if (page.suppressSelection) {
                    break;
                }
                // Once the change (a filter, or selectItem itself) is done, the active row is
                // moved to where the selected entry now stands, -1 when it is filtered out.
                page.listView.post(() -> {
                    int pos = page.selectedItem == null ? -1 : page.adapter.getPosition(page.selectedItem);
                    // Comparing first stops a loop: if this observer watches the same adapter, the
                    // redraw's own change finds the same position and does nothing.
                    if (pos != page.adapter.activePosition) {
                        page.adapter.activePosition = pos;
                        page.adapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            default: {
                ElementListFragment page = (ElementListFragment) owner;
                ElementInfoFragment table = page.getSideFragment();
                // No side table is shown, so there is nothing to dim.
                if (table == null) {
                    return;
                }
                // No match shows the whole table again.
                table.settings.visibleElements = page.adapter.getCount() == 0 ? null : new ArrayList<ChemicalElement>(page.adapter.items);
                table.settings.refresh();
                break;
            }
        }
    }
}
