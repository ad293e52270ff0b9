/*
 * Robolectric tests drive the glossary page: they filter its list through the search field, open
 * an entry's details, and follow the active row as the filter changes. They also check that an
 * entry opened from the table's classification page is selected, and that the page title returns
 * to that table. List filtering runs off the main thread, so each filter step waits with
 * SidePanel.idleUntil until the adapter count changes.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chemistry.SortableLabel;

/** Job 7: the glossary list, its entries and the way back to where it was opened from. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class GlossaryTest {

    /**
     * The tag of the fragment in the overlays container tells which screen is covering the table,
     * for example "GLOSSARY_DETAILS" or "PSE".
     */
    private static String screenTag(MainPSEActivity activity) {
        return activity.getFragmentManagerRef().findFragmentById(R.id.overlays).getTag();
    }

    @Test
    public void typingFiltersTheListAndATapOpensTheEntry() {
        MainPSEActivity activity = SidePanel.start();
        SidePanel.tapMenuRow(activity, R.drawable.glossary_main);
        GlossaryFragment page = activity.glossaryFragment;
        int all = page.adapter.getCount();
        // The last entry is used so that its position after filtering (0) differs from its
        // position in the whole list.
        SortableLabel entry = (SortableLabel) page.adapter.getItem(all - 1);

        page.searchField.setText(entry.label);
        SidePanel.idleUntil(() -> page.adapter.getCount() < all);
        assertSame(entry, page.adapter.getItem(0));
        page.listView.performItemClick(page.adapter.getView(0, null, page.listView), 0, 0);
        SidePanel.idle();
        assertEquals("GLOSSARY_DETAILS", screenTag(activity));
        assertEquals(entry.label, activity.glossaryDetailsFragment.tvTitle.getText().toString());
        // activePosition counts rows in the filtered list, so the entry that was tapped is row 0
        // here.
        assertEquals(0, page.adapter.activePosition);

        page.clearButton.performClick();
        SidePanel.idleUntil(() -> page.adapter.getCount() == all);
        assertEquals("", page.searchField.getText().toString());
        // The active row follows the entry to its place in the whole list.
        assertEquals(all - 1, page.adapter.activePosition);
    }

    @Test
    public void anEntryOpenedFromTheTableIsSelectedAndTheTitleReturnsToTheTable() {
        MainPSEActivity activity = SidePanel.start();
        SidePanel.tapMenuRow(activity, R.drawable.icon_classification);
        // On the classification page, the table's action view opens the glossary with an entry
        // already chosen.
        activity.pseFragment.actionView.performClick();
        SidePanel.idle();

        GlossaryFragment page = activity.glossaryFragment;
        assertSame(page, activity.getCurrentMainFragment());
        SortableLabel entry = (SortableLabel) page.adapter.getItem(page.adapter.activePosition);
        // The entry opened from the table is the one whose sortOrder is 45.
        assertEquals(Integer.valueOf(45), entry.sortOrder);
        assertEquals(entry.label, activity.glossaryDetailsFragment.tvTitle.getText().toString());

        // The title goes back to the table in mode 5 with the classification page current, and
        // graphOptions is cleared.
        page.titleView.performClick();
        SidePanel.idle();
        assertEquals("PSE", screenTag(activity));
        assertEquals(5, activity.pseFragment.getMode());
        assertTrue(activity.getCurrentMainFragment() instanceof ClassificationFragment);
        assertNull(activity.graphOptions);
    }
}
