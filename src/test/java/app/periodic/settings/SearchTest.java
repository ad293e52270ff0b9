/*
 * Robolectric tests type into the element search page and read the filtered adapter list. They
 * check which symbols match, that the table's visibleElements follows the filter, and that tapping
 * a row shows that element's dialog with the panel closed. Filtering runs asynchronously, so the
 * search helper waits until the adapter holds a new list before reading it.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chemistry.ChemicalElement;

/** Job 6: the element search filters the list and the table; a row shows its element. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class SearchTest {

    private static ElementListFragment open(MainPSEActivity activity) {
        SidePanel.tapMenuRow(activity, R.drawable.pse_main_search);
        return activity.searchFragment;
    }

    /**
     * The helper captures the adapter list before typing and then waits until the reference
     * changes. It relies on every filter answer being a new list; if none arrives within the
     * idleUntil limit, it reads the old list.
     */
    private static List<String> search(ElementListFragment page, String text) {
        List<ChemicalElement> before = page.adapter.items;
        page.searchField.setText(text);
        // Each answer of the filter is a new list.
        SidePanel.idleUntil(() -> page.adapter.items != before);
        List<String> symbols = new ArrayList<>();
        for (ChemicalElement element : page.adapter.items) {
            symbols.add(element.elementSymbol);
        }
        return symbols;
    }

    @Test
    public void typingFeDimsTheOthersAndATapShowsIronWithThePanelClosed() {
        MainPSEActivity activity = SidePanel.start();
        ElementListFragment page = open(activity);

        List<String> found = search(page, "Fe");
        assertTrue(found.toString(), found.contains("Fe"));
        // The table shows exactly the found elements, and oxygen is not among them.
        assertEquals(found.size(), activity.pseFragment.settings.visibleElements.size());
        assertFalse(activity.pseFragment.settings.visibleElements.contains(SidePanel.element(activity, "O")));

        int row = found.indexOf("Fe");
        page.listView.performItemClick(page.adapter.getView(row, null, page.listView), row, row);
        SidePanel.idle();
        // The tap opens the element dialog for Fe, attaches its fragment and closes the side
        // panel.
        assertEquals("Fe", activity.dialogHelper.element.elementSymbol);
        assertTrue(activity.dialogHelper.showing);
        assertTrue(activity.dialogHelper.dialog.isAdded());
        assertFalse(MainPSEActivity.overlayVisible);

        page.clearButton.performClick();
        assertEquals("", page.searchField.getText().toString());
        // Clearing restores the full list object itself, and visibleElements grows back to all
        // elements.
        SidePanel.idleUntil(() -> page.adapter.items == page.adapter.allItems);
        assertEquals(page.adapter.allItems.size(), activity.pseFragment.settings.visibleElements.size());
    }

    @Test
    public void aRowMatchesByThePrefixOfNameSymbolOrLatinNameInAnyCase() {
        MainPSEActivity activity = SidePanel.start();
        ElementListFragment page = open(activity);
        // "FERRU" matches only Fe, through its Latin name. "iro" matches Fe by the start of its
        // name, while "ron", which occurs only inside "iron", does not, so matching works on
        // prefixes only.
        assertEquals("[Fe]", search(page, "FERRU").toString());
        assertTrue(search(page, "iro").contains("Fe"));
        assertFalse(search(page, "ron").contains("Fe"));
        // No match shows the whole table again.
        assertEquals(0, search(page, "xyz").size());
        // A null visibleElements means the table shows every element.
        assertNull(activity.pseFragment.settings.visibleElements);
    }
}
