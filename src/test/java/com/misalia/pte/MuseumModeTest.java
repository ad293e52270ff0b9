/*
 * Robolectric tests of the museum-mode idle timer, with a 20 s inactivity time stored before each
 * start. Each test arms the timer on the grid screen and then advances only looper time. For that
 * reason the wall-clock re-arm throttle is pushed back by hand before a touch or a dismissal is
 * expected to re-arm.
 */
package com.misalia.pte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Museum mode: after the idle time a countdown dialog returns the app home; a touch or closing it re-arms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class MuseumModeTest {

    @Before
    public void enableMuseumMode() {
        // commit() writes synchronously, so both values are stored before the activity is started.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_museum_mode", true).putLong("museum_mode_inactivity_time", 20_000L).commit();
    }

    private static MainPSEActivity startOnTheGrid() {
        MainPSEActivity activity = AppStart.start();
        activity.showFragment("GRID_VIEW", 0, false, false, null);
        // This 1 s run comes before the arming below, so it does not count toward the 20 s.
        AppStart.idle(Duration.ofSeconds(1));
        // Armed again here (as onResume does) so the idle time counts from a known moment.
        activity.restartMuseumTimer();
        return activity;
    }

    /** The re-arm throttle reads the wall clock, which looper time does not move: count the last arming as long past. */
    private static void wallClockPassed(MainPSEActivity activity) {
        // Subtracting a minute lets the next touch or dismissal pass the throttle.
        activity.museumModeTimer.haveMinElapsed -= 60_000L;
    }

    private static boolean onTheGrid(MainPSEActivity activity) {
        return activity.getFragmentManagerRef().findFragmentById(R.id.overlays) == activity.gridViewFragment;
    }

    private static boolean dialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void afterTheIdleTimeACountdownReturnsHome() {
        MainPSEActivity activity = startOnTheGrid();
        activity.showMainFragment("SEARCH");
        // The timer is armed at 0 s: at 19 s the 20 s have not run out, and at 21 s the countdown
        // dialog is up while the grid still shows.
        AppStart.idle(Duration.ofSeconds(19));
        assertFalse(dialogShowing());
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(dialogShowing());
        // The countdown message, whatever second it shows.
        assertEquals(activity.getString(R.string.dialog_closingInSeconds, 0L).replaceAll("\\d+", "#"),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().replaceAll("\\d+", "#"));
        assertTrue(onTheGrid(activity));

        // At 31 s the countdown has ended: the dialog is closed, the table is back in the overlays
        // container and one back-stack entry is left.
        AppStart.idle(Duration.ofSeconds(10));
        assertFalse(dialogShowing());
        assertSame(activity.pseFragment, activity.getFragmentManagerRef().findFragmentById(R.id.overlays));
        assertEquals(1, activity.getFragmentManagerRef().getBackStackEntryCount());
    }

    @Test
    public void aTouchOrClosingTheDialogRearmsTheTimer() {
        MainPSEActivity activity = startOnTheGrid();
        // A touch at 12 s re-arms the timer, so at 25 s, only 13 s after the touch, no dialog may
        // show, although 25 s have passed since arming.
        AppStart.idle(Duration.ofSeconds(12));
        wallClockPassed(activity);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppStart.idle(Duration.ofSeconds(13));
        assertFalse(dialogShowing());

        // At 35 s, which is 23 s after the touch, the dialog is up.
        AppStart.idle(Duration.ofSeconds(10));
        assertTrue(dialogShowing());
        wallClockPassed(activity);
        // Dismissing re-arms too: 15 s later the grid stays with no dialog, and 25 s after the
        // dismissal the dialog is back.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppStart.idle(Duration.ofSeconds(15));
        assertTrue(onTheGrid(activity));
        assertFalse(dialogShowing());
        AppStart.idle(Duration.ofSeconds(10));
        assertTrue(dialogShowing());
    }
}
