/*
 * Opens the element detail dialog by sending a down and an up event on the main table's element
 * view, then checks what the dialog shows and how its controls react. open and swipe are shared
 * helpers; open is also used by the comparison tests. open goes through TableScreenTest to find an
 * element and touch it, while swipe feeds a two-event gesture straight to the dialog's mini table.
 * The activity's dialogHelper holds the one detail dialog and a showing flag, so tests read the
 * dialog from there. Every action that adds or removes a fragment is followed by AppStart.idle so
 * the transaction has run before the assertions.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chemistry.ChemicalElement;

/** The element detail dialog, opened by releasing a finger on the table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class DetailDialogTest {

    /**
     * Both events target the same element and the dialog appears on release. The result is
     * whatever dialogHelper holds after idling.
     */
    static ElementDetailFragment open(MainPSEActivity activity, String symbol) {
        ChemicalElement e = TableScreenTest.element(activity, symbol);
        TableScreenTest.touch(activity.pseFragment.elementView, MotionEvent.ACTION_DOWN, e);
        TableScreenTest.touch(activity.pseFragment.elementView, MotionEvent.ACTION_UP, e);
        AppStart.idle(Duration.ofSeconds(1));
        return activity.dialogHelper.dialog;
    }

    static void swipe(ElementDetailFragment detail, float dx, float dy) {
        // The gesture starts at (100, 50) and ends dx, dy further on, 10 ms later. No move events
        // come between, so the view can judge direction only from the down and up points.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0);
        MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100 + dx, 50 + dy, 0);
        detail.pseView.dispatchTouchEvent(down);
        detail.pseView.dispatchTouchEvent(up);
    }

    @Test
    public void releaseOnAnElementOpensItsDetailsAndBackClosesThem() {
        MainPSEActivity activity = AppStart.start();
        ChemicalElement iron = TableScreenTest.element(activity, "Fe");
        ElementDetailFragment detail = open(activity, "Fe");

        assertNotNull(detail);
        assertTrue(detail.getDialog().isShowing());
        assertTrue(activity.dialogHelper.showing);
        assertEquals(View.GONE, activity.pseFragment.tooltip.getVisibility());
        assertEquals(iron.designation, detail.nameView.getText().toString());
        assertEquals(iron.formatAtomicMass(detail.locale), detail.massView.getText().toString());
        assertEquals("Fe", detail.symbolView.getText().toString());
        assertNotNull(detail.elementImage.getDrawable());
        // The mini table uses mode 7 and highlights the very same ChemicalElement instance the
        // table holds, as assertSame requires.
        assertEquals(7, detail.pseView.getData().mode);
        assertSame(iron, detail.pseView.getData().highlightedElement);
        // There are three tabs: the first shows four rows, the second 20, and the third two rows
        // plus the person container.
        assertEquals(3, detail.tabList.getAdapter().getCount());
        assertEquals(4, detail.rowContainer.getChildCount());

        // A null view is enough here, because performItemClick only needs the position and id to
        // reach the tab list's listener.
        detail.tabList.performItemClick(null, 1, 1);
        assertEquals(20, detail.rowContainer.getChildCount());
        detail.tabList.performItemClick(null, 2, 2);
        assertEquals(2, detail.rowContainer.getChildCount());
        assertEquals(View.VISIBLE, detail.personContainer.getVisibility());

        detail.backButton.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        assertFalse(detail.isAdded());
        assertFalse(activity.dialogHelper.showing);
    }

    @Test
    public void releasingAgainOnTheSameCellShowsItAfterTheSharedHelperShowedAnother() {
        MainPSEActivity activity = AppStart.start();
        // Fe is opened and closed, then the shared helper is made to show Mg directly by setting
        // its element and calling apply. A second release on Fe must still show Fe, even though
        // the table's last release was also on Fe.
        open(activity, "Fe").backButton.performClick();
        activity.dialogHelper.element = TableScreenTest.element(activity, "Mg");
        activity.dialogHelper.apply();
        AppStart.idle(Duration.ofSeconds(1));
        activity.dialogHelper.dialog.backButton.performClick();

        assertEquals("Fe", open(activity, "Fe").symbolView.getText().toString());
    }

    @Test
    public void aSwipeOnTheMiniTableMovesToTheNeighbourAndKeepsTheOpenTab() {
        MainPSEActivity activity = AppStart.start();
        ElementDetailFragment detail = open(activity, "Fe");
        detail.tabList.performItemClick(null, 1, 1);

        // Traced swipes: an 80 px drag left moves from Fe to Mn, the element before it, and 80
        // right returns to Fe. A 60 px drag down gives Ru, the element below, and 60 up returns to
        // Fe. A zero-distance gesture changes nothing.
        swipe(detail, -80, 0);
        assertEquals("Mn", detail.symbolView.getText().toString());
        assertEquals("Mn", detail.pseView.getData().highlightedElement.elementSymbol);
        // The selected tab index and its 20 rows survive the change of element.
        assertEquals(1, detail.tabAdapter.selectedPosition);
        assertEquals(20, detail.rowContainer.getChildCount());

        swipe(detail, 80, 0);
        swipe(detail, 0, 60);
        assertEquals("Ru", detail.symbolView.getText().toString());
        swipe(detail, 0, -60);
        assertEquals("Fe", detail.symbolView.getText().toString());
        swipe(detail, 0, 0);
        assertEquals("Fe", detail.symbolView.getText().toString());
    }

    @Test
    public void aSwipeOverTheTableEdgeWrapsToTheNextOrPreviousRow() {
        MainPSEActivity activity = AppStart.start();
        ElementDetailFragment detail = open(activity, "He");
        // He ends its row, so moving right wraps to Li at the start of the next row, and moving
        // left from Li wraps back to He.
        swipe(detail, 80, 0);
        assertEquals("Li", detail.symbolView.getText().toString());
        swipe(detail, -80, 0);
        assertEquals("He", detail.symbolView.getText().toString());
    }

    @Test
    public void theCompareArrowOpensTheComparisonWithThisElement() {
        MainPSEActivity activity = AppStart.start();
        ElementDetailFragment detail = open(activity, "Fe");
        detail.prevArrow.performClick();
        AppStart.idle(Duration.ofSeconds(1));

        // Both compare paths remove the dialog and make the comparison the current fragment, with
        // Fe passed under EXTRA_ELEMENT1_KEY.
        assertFalse(detail.isAdded());
        assertEquals("ELEMENT_COMPARISON", activity.currentFragment.getTag());
        assertEquals("Fe", activity.currentFragment.getArguments().getString("EXTRA_ELEMENT1_KEY"));
    }

    @Test
    public void inBigScreenModeTheCompareButtonOpensTheComparisonToo() {
        // commit writes synchronously, so the setting is in place before the activity starts and
        // the dialog shows its compare button.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_big_screen_mode", true).commit();
        MainPSEActivity activity = AppStart.start();
        ElementDetailFragment detail = open(activity, "Fe");
        assertEquals(View.VISIBLE, detail.compareButton.getVisibility());
        detail.compareButton.performClick();
        AppStart.idle(Duration.ofSeconds(1));

        assertFalse(detail.isAdded());
        assertEquals("ELEMENT_COMPARISON", activity.currentFragment.getTag());
        assertEquals("Fe", activity.currentFragment.getArguments().getString("EXTRA_ELEMENT1_KEY"));
    }

    @Test
    public void scrollingFoldsThePhotoIntoTheHeader() {
        MainPSEActivity activity = AppStart.start();
        ElementDetailFragment detail = open(activity, "Fe");
        // The fade range is the part of the photo that scrolls away before only headerHeight
        // remains. Halfway through, header and photo are both at alpha 0.5 within 0.02. At twice
        // the range the header is opaque and its height stops at headerHeight, so both the fade
        // and the shrinking are clamped.
        int range = detail.elementImage.getHeight() - detail.headerHeight;
        assertTrue(range > 0);

        detail.scrollView.scrollTo(0, range / 2);
        assertEquals(0.5f, detail.headerLayout.getAlpha(), 0.02f);
        assertEquals(0.5f, detail.elementImage.getAlpha(), 0.02f);
        detail.scrollView.scrollTo(0, range * 2);
        assertEquals(1f, detail.headerLayout.getAlpha(), 0f);
        assertEquals(detail.headerHeight, detail.headerLayout.getLayoutParams().height);
    }
}
