/*
 * Drives MainPSEActivity to a settled state in Robolectric tests: start() builds and sets it up,
 * settle() alternates 50 ms looper runs with a wall-clock check, and idle() pairs a short real
 * sleep with paused-looper time.
 */
package com.misalia.pte;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import java.time.Duration;
import org.robolectric.Robolectric;

/** Starts the app as Android does: the manifest's PSEApplication and MainPSEActivity, then the startup task and intro. */
public final class AppStart {

    private AppStart() {
    }

    public static MainPSEActivity start() {
        return settle(Robolectric.buildActivity(MainPSEActivity.class).setup().get());
    }

    /** Runs the main looper until the startup task has finished (or 30 s passed), then lets the intro animations end. */
    public static MainPSEActivity settle(MainPSEActivity activity) {
        long end = System.currentTimeMillis() + 30_000;
        // After 30 s of wall clock the loop stops without failing, even if the task has not
        // finished, and the activity is returned as it is.
        while (activity.dataLoadTask.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(50));
        }
        idle(Duration.ofSeconds(5));
        return activity;
    }

    /** Lets background threads answer and runs what they posted to the main looper. */
    public static void idle(Duration duration) {
        try {
            // The real 10 ms sleep gives worker threads time to post their results before looper
            // time is advanced.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
