/*
 * Robolectric tests check that a page's title, or a leftward swipe across its root view, returns
 * to the main menu. They also check that the same gestures on the main menu leave it in place with
 * the panel still open. The swipe helper hands synthetic touch events straight to the view's touch
 * listener and then lets the main looper run.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: a page's title and a horizontal swipe go back; the main menu stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class PageBackTest {

    /** A move across the page's root, as its touch listener sees it. */
    private static void swipe(View view, float fromX, float toX) {
        // Both events share a down time, and the up comes 100 ms later at the same height. The
        // listener is taken from the shadow and called directly, so no touch dispatch through the
        // view tree is involved.
        long now = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(view).getOnTouchListener();
        listener.onTouch(view, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        listener.onTouch(view, MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 20, 0));
        SidePanel.idle();
    }

    @Test
    public void theTitleAndASwipeGoBackWhileTheMenuStays() {
        MainPSEActivity activity = SidePanel.start();
        SidePanel.tapMenuRow(activity, R.drawable.ic_forschung_a);
        activity.discoveryFragment.titleView.performClick();
        SidePanel.idle();
        HomeFragment home = activity.mainMenuFragment;
        assertSame(home, activity.getCurrentMainFragment());
        // Leaving the discovery page through its title also puts the table back to mode 0.
        assertEquals(0, activity.pseFragment.getMode());

        SidePanel.tapMenuRow(activity, R.drawable.icon_aggregatezustand);
        PageFragment page = activity.getCurrentMainFragment();
        // A short move is no swipe.
        swipe(page.rootView, 300, 200);
        assertSame(page, activity.getCurrentMainFragment());
        swipe(page.rootView, 300, 100);
        assertSame(home, activity.getCurrentMainFragment());

        // On the home page, a rightward swipe and a title tap both leave the menu current and the
        // panel open.
        swipe(home.rootView, 100, 400);
        home.titleView.performClick();
        SidePanel.idle();
        assertSame(home, activity.getCurrentMainFragment());
        assertTrue(MainPSEActivity.overlayVisible);
    }
}
