/*
 * Robolectric tests tap each row of the main menu and check where it leads. Page rows open a side
 * page, leave the table in the overlays container in a given mode and highlight the tapped row.
 * Screen rows replace the table with a tagged fragment and close the panel. The share and rate
 * rows start outside activities, and museum mode removes them. Every tap goes through
 * SidePanel.tapMenuRow, which finds a row by its icon.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the main menu's rows open their pages and screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MainMenuTest {

    /**
     * The fragment currently in the overlays container, which is the table or the screen that
     * replaced it.
     */
    private static Fragment screen(MainPSEActivity activity) {
        return activity.getFragmentManagerRef().findFragmentById(R.id.overlays);
    }

    @Test
    public void pageRowsOpenTheirPageWithTheTableInItsModeAndHighlightTheRow() {
        MainPSEActivity activity = SidePanel.start();
        // Each row holds an icon, the page class it opens, the table mode expected with it, and
        // the title string the page shows.
        Object[][] rows = {
                {R.drawable.pse_main_search, ElementListFragment.class, 0, R.string.search},
                {R.drawable.icon_classification, ClassificationFragment.class, 5, R.string.classification},
                {R.drawable.pse_main_atomic_properties, RadiusFragment.class, 1, R.string.atomic_properties},
                {R.drawable.icon_aggregatezustand, TemperatureDialFragment.class, 4, R.string.aggregate_state},
                {R.drawable.ic_forschung_a, YearFragment.class, 6, R.string.discovery_revolution},
        };
        for (Object[] row : rows) {
            View tapped = SidePanel.tapMenuRow(activity, (Integer) row[0]);
            int highlight = activity.getResources().getColor(R.color.background_highlight);
            // The returned row view carries the highlight colour as a ColorDrawable background;
            // any other background type would fail the cast.
            assertEquals(highlight, ((ColorDrawable) tapped.getBackground()).getColor());
            PageFragment page = activity.getCurrentMainFragment();
            assertSame(row[1], page.getClass());
            assertEquals(activity.getString((Integer) row[3]), page.titleView.getText().toString());
            // Page rows leave the table in place and keep the panel open.
            assertSame(activity.pseFragment, screen(activity));
            assertEquals(row[2], activity.pseFragment.getMode());
            assertTrue(MainPSEActivity.overlayVisible);
            // Going back through the title before the next row means each row is tapped from the
            // home page.
            page.titleView.performClick();
            SidePanel.idle();
            assertTrue(activity.getCurrentMainFragment() instanceof HomeFragment);
        }
        // The glossary page opens its first entry's details.
        SidePanel.tapMenuRow(activity, R.drawable.glossary_main);
        assertTrue(activity.getCurrentMainFragment() instanceof GlossaryFragment);
        // Opening the glossary page also puts the details of an entry over the table.
        assertEquals("GLOSSARY_DETAILS", screen(activity).getTag());
    }

    @Test
    public void screenRowsReplaceTheTableAndCloseThePanel() {
        MainPSEActivity activity = SidePanel.start();
        // Icons and tags are paired by index; each screen row is expected to close the panel.
        int[] icons = {R.drawable.pse_main_table_view, R.drawable.ic_element_comparison_a, R.drawable.ic_molar_mass_a,
                R.drawable.settings_main, R.drawable.icon_annotation, R.drawable.main_imprint};
        String[] tags = {"GRID_VIEW", "ELEMENT_COMPARISON", "MOLAR_MASS_CALCULATOR", "SettingsFragment", "COME2MERCK", "IMPRINT"};
        for (int i = 0; i < icons.length; i++) {
            SidePanel.tapMenuRow(activity, icons[i]);
            assertEquals(tags[i], screen(activity).getTag());
            assertFalse(MainPSEActivity.overlayVisible);
        }
    }

    @Test
    public void shareSendsTextAndRateFallsBackToTheWebStoreUnlessMuseumModeHidesBoth() {
        MainPSEActivity activity = SidePanel.start();
        // Share starts an ACTION_SEND with plain text that contains the app's package name.
        SidePanel.tapMenuRow(activity, R.drawable.ic_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // No store app answers market:, a browser answers https:.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // The browser is registered for exactly this web intent, so only the store's web address
        // resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        SidePanel.tapMenuRow(activity, R.drawable.rating);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertNotNull(rate);
        // The rate intent carries the same web URI that the browser was registered for.
        assertEquals(web.getData(), rate.getData());

        // After museum mode is written to the preferences, populateItems is called directly to
        // rebuild the list. The list is expected to lose two rows, which the test name says are
        // share and rate.
        int rows = activity.mainMenuFragment.items.size();
        ((SharedPreferences) PSEApplication.getLanguageSettingsFrom(activity).preferences).edit().putBoolean("enable_museum_mode", true).commit();
        activity.mainMenuFragment.populateItems();
        assertEquals(rows - 2, activity.mainMenuFragment.items.size());
    }
}
