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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Museum mode: after the idle time a countdown dialog returns the app home; a touch or closing it re-arms. */
@RunWith(RobolectricTestRunner.class)
// app.core is instrumented so RetryScheduler's wall clock follows the test's looper time.
@Config(qualifiers = "w1024dp-h640dp-land-mdpi", instrumentedPackages = "app.core")
public class MuseumModeTest {

    @Before
    public void enableMuseumMode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_museum_mode", true).putLong("museum_mode_inactivity_time", 60_000L).commit();
    }

    private static MainPSEActivity startOnTheGrid() {
        MainPSEActivity activity = AppStart.start();
        activity.showFragment("GRID_VIEW", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        // Armed again here (as onResume does) so the idle time counts from a known moment.
        activity.restartMuseumTimer();
        return activity;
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
        AppStart.idle(Duration.ofSeconds(59));
        assertFalse(dialogShowing());
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(dialogShowing());
        assertTrue(onTheGrid(activity));

        AppStart.idle(Duration.ofSeconds(10));
        assertFalse(dialogShowing());
        assertSame(activity.pseFragment, activity.getFragmentManagerRef().findFragmentById(R.id.overlays));
        assertEquals(1, activity.getFragmentManagerRef().getBackStackEntryCount());
    }

    @Test
    public void aTouchOrClosingTheDialogRearmsTheTimer() {
        MainPSEActivity activity = startOnTheGrid();
        AppStart.idle(Duration.ofSeconds(30));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppStart.idle(Duration.ofSeconds(40));
        assertFalse(dialogShowing());

        AppStart.idle(Duration.ofSeconds(25));
        assertTrue(dialogShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppStart.idle(Duration.ofSeconds(15));
        assertTrue(onTheGrid(activity));
        assertFalse(dialogShowing());
        AppStart.idle(Duration.ofSeconds(50));
        assertTrue(dialogShowing());
    }
}
