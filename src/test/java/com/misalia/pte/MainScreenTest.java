/*
 * Robolectric tests of MainPSEActivity's navigation, each started through AppStart on a 1024 x 640
 * dp landscape mdpi screen, which is 1024 x 640 px at 1 px per dp. Full screens go into the
 * R.id.overlays container through showFragment, and side-panel pages go in through
 * showMainFragment. Both are keyed by ids that the tests expect back as fragment tags, and the
 * static overlayVisible flag tracks the panel. Most steps are followed by a 1 s looper run, so
 * that work posted to the main looper, such as fragment transactions, has run before the asserts.
 */
package com.misalia.pte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.periodic.settings.HomeFragment;
import app.periodic.settings.PageFragment;
import app.ui2.BaseFragment;
import model.GraphOptions;

/** The main screen through the app's own start: host, side panel, overlays, back, keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MainScreenTest {

    private static Fragment screen(MainPSEActivity activity) {
        return activity.getFragmentManagerRef().findFragmentById(R.id.overlays);
    }

    private static void idle() {
        AppStart.idle(Duration.ofSeconds(1));
    }

    @Test
    public void startShowsTheTableWithTheMenuAndThePanelOpensFromTheLogo() {
        MainPSEActivity activity = AppStart.start();
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertSame(activity.pseFragment, screen(activity));
        assertEquals(0, activity.pseFragment.getMode());
        assertTrue(activity.getCurrentMainFragment() instanceof HomeFragment);
        assertEquals(View.GONE, activity.fragmentContainer.getVisibility());

        // Tapping the logo image opens the side panel: the static flag and the container's
        // visibility change together, with no looper run needed, and a tap on the overlay view
        // reverses both.
        activity.bottomImage.performClick();
        assertTrue(MainPSEActivity.overlayVisible);
        assertEquals(View.VISIBLE, activity.fragmentContainer.getVisibility());

        activity.overlayView.performClick();
        assertFalse(MainPSEActivity.overlayVisible);
        assertEquals(View.GONE, activity.fragmentContainer.getVisibility());
    }

    @Test
    public void everyIdOpensItsScreenOrPage() {
        MainPSEActivity activity = AppStart.start();
        // Ids of full screens: each must end up in the overlays container, tagged with its id and
        // recorded as currentFragment.
        for (String id : new String[] {"ELEMENT_COMPARISON", "GRID_VIEW", "BAR_CHART", "MOLAR_MASS_CALCULATOR",
                "GLOSSARY_DETAILS", "SettingsFragment", "IMPRINT", "COME2MERCK", "PSE"}) {
            activity.showFragment(id, 0, false, false, null);
            idle();
            assertEquals(id, screen(activity).getTag());
            assertSame(activity.currentFragment, screen(activity));
        }
        // Ids of side-panel pages: showMainFragment returns the page, which must become the
        // current main fragment under the same tag.
        for (String id : new String[] {"GLOSSARY_TABLE", "ATOMIC_PROPERTIES", "STATE_OF_AGGREGATION", "DISCOVERY",
                "CLASSIFICATION", "SEARCH", "MAIN_MENU"}) {
            PageFragment page = activity.showMainFragment(id);
            idle();
            assertSame(page, activity.getCurrentMainFragment());
            assertEquals(id, page.getTag());
        }
    }

    @Test
    public void anUnknownIdChangesNothingAndTheSameFragmentIsNotAddedAgain() {
        MainPSEActivity activity = AppStart.start();
        Fragment table = screen(activity);
        int entries = activity.getFragmentManagerRef().getBackStackEntryCount();

        // An unknown screen id is ignored and an unknown page id gives null. Re-showing PSE and
        // MAIN_MENU must leave the table and the back-stack size as they were before.
        activity.showFragment("NO_SUCH_SCREEN", 0, false, false, null);
        assertNull(activity.showMainFragment("NO_SUCH_PAGE"));
        activity.showFragment("PSE", 0, false, false, null);
        activity.showMainFragment("MAIN_MENU");
        idle();

        assertSame(table, screen(activity));
        assertEquals(entries, activity.getFragmentManagerRef().getBackStackEntryCount());
    }

    @Test
    public void backWithThePanelOpenPopsOnePageThenClosesThePanel() {
        MainPSEActivity activity = AppStart.start();
        activity.bottomImage.performClick();
        activity.showMainFragment("GLOSSARY_TABLE");
        idle();

        // With a page over home in the open panel, the first back pops only that page and leaves
        // the panel open; the second closes the panel.
        activity.onBackPressed();
        idle();
        assertTrue(activity.currentMainFragment instanceof HomeFragment);
        assertTrue(MainPSEActivity.overlayVisible);

        activity.onBackPressed();
        idle();
        assertFalse(MainPSEActivity.overlayVisible);
        assertSame(activity.pseFragment, screen(activity));
    }

    @Test
    public void aPageThatHandlesBackGetsItFirstAndReturnsToTheSavedScreen() {
        MainPSEActivity activity = AppStart.start();
        activity.bottomImage.performClick();
        activity.showMainFragment("DISCOVERY");
        idle();
        // DISCOVERY handles back itself: with graphOptions set, back must move the panel to
        // CLASSIFICATION and consume the options, leaving null.
        activity.graphOptions = returnTo(1, 5);

        activity.onBackPressed();
        idle();
        assertEquals("CLASSIFICATION", activity.getCurrentMainFragment().getTag());
        assertNull(activity.graphOptions);

        // A page that does not handle back is only popped; the saved screen stays unused.
        activity.showMainFragment("GLOSSARY_TABLE");
        idle();
        GraphOptions saved = returnTo(1, 4);
        activity.graphOptions = saved;
        activity.onBackPressed();
        idle();
        // CLASSIFICATION is the page that GLOSSARY_TABLE was pushed over, so the plain pop returns
        // to it while graphOptions keeps the same object.
        assertEquals("CLASSIFICATION", activity.getCurrentMainFragment().getTag());
        assertSame(saved, activity.graphOptions);
    }

    /**
     * Fills only type and index; the other GraphOptions fields keep their defaults.
     */
    private static GraphOptions returnTo(int type, int index) {
        GraphOptions options = new GraphOptions();
        options.type = type;
        options.index = index;
        return options;
    }

    @Test
    public void backOffTheTableReturnsHome() {
        MainPSEActivity activity = AppStart.start();
        activity.showMainFragment("SEARCH");
        activity.showFragment("GRID_VIEW", 0, false, false, null);
        idle();

        // One back from a full screen other than the table must restore the table, reset the panel
        // to home and close it, leaving a single back-stack entry.
        activity.onBackPressed();
        idle();
        assertSame(activity.pseFragment, screen(activity));
        assertTrue(activity.getCurrentMainFragment() instanceof HomeFragment);
        assertEquals(1, activity.getFragmentManagerRef().getBackStackEntryCount());
        assertFalse(MainPSEActivity.overlayVisible);
    }

    @Test
    public void onTheTableOnlyASecondBackWithinTwoSecondsFinishes() {
        MainPSEActivity activity = AppStart.start();
        // On the table, the first back only shows the press-again toast and opens a two-second
        // window.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());

        // 3 s of looper time outlasts the window, so the next back only opens it again, and the
        // back right after it finishes the activity. This holds only if the window is timed by a
        // clock the looper advances.
        AppStart.idle(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theKeyboardIsToldToTheScreenAndScreensAreSizedByThePanel() {
        MainPSEActivity activity = AppStart.start();
        // Settings sizes its content by panel state: a weight of 0.8 while the panel is closed and
        // 1.0 once setOverlayVisible(true) runs, applied at once, with no looper run.
        activity.showFragment("SettingsFragment", 0, false, false, null);
        idle();
        assertEquals(0.8f, ((LinearLayout.LayoutParams) activity.settingsFragment.contentLayout.getLayoutParams()).weight, 0f);
        activity.setOverlayVisible(true);
        assertEquals(1.0f, ((LinearLayout.LayoutParams) activity.settingsFragment.contentLayout.getLayoutParams()).weight, 0f);

        // A one-element array lets the anonymous fragment record the last keyboard state, since
        // captured locals must be effectively final.
        boolean[] keyboard = new boolean[1];
        activity.currentFragment = new BaseFragment() {
            @Override
            public void onVisibilityChanged(boolean shown) {
                keyboard[0] = shown;
            }
        };
        View root = activity.getWindow().getDecorView();
        int height = root.getHeight();
        // Laying out the decor view 500 px taller than its settled height and calling
        // onGlobalLayout by hand must count as keyboard shown; restoring the height must count as
        // hidden.
        root.layout(0, 0, root.getWidth(), height + 500);
        activity.onGlobalLayout();
        assertTrue(keyboard[0]);
        root.layout(0, 0, root.getWidth(), height);
        activity.onGlobalLayout();
        assertFalse(keyboard[0]);
    }
}
