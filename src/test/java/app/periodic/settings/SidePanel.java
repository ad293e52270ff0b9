/*
 * Shared helpers for the side-page tests. They start the main activity with the side panel open,
 * run the main looper for fixed or conditional periods, tap a main-menu row by its icon and look
 * up an element by its symbol. Every helper that taps something idles afterwards, so callers can
 * read the resulting fragments directly.
 */
package app.periodic.settings;

import android.view.View;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.chemistry.ChemicalElement;
import app.chemistry.IconItem;

/** The app started with its side panel open, and the taps the side-page tests share. */
public final class SidePanel {

    private SidePanel() {
    }

    public static MainPSEActivity start() {
        // The default start builds and sets up a fresh activity and then opens the panel.
        return start(Robolectric.buildActivity(MainPSEActivity.class).setup());
    }

    /** The same start through a controller the test keeps, to pause or destroy the activity later. */
    static MainPSEActivity start(ActivityController<MainPSEActivity> controller) {
        // The activity is settled first; clicking bottomImage then opens the side panel, and the
        // idle lets it finish.
        MainPSEActivity activity = AppStart.settle(controller.get());
        activity.bottomImage.performClick();
        idle();
        return activity;
    }

    static void idle() {
        // One second of looper time is given after each tap, for transactions and animations.
        AppStart.idle(Duration.ofSeconds(1));
    }

    /** Lets the list filters (which run on their own thread) answer. */
    static void idleUntil(BooleanSupplier condition) {
        // The loop always idles at least once, then polls every 100 ms for up to 5 seconds of wall
        // time. On timeout it returns without failing, so the caller's next assertion reports the
        // problem.
        long end = System.currentTimeMillis() + 5_000;
        do {
            AppStart.idle(Duration.ofMillis(100));
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Taps the main menu's row with this icon and returns the row. */
    public static View tapMenuRow(MainPSEActivity activity, int iconResId) {
        // A row is found by comparing the icon of each item, which is assumed to be an IconItem.
        // The view for the click is built from the adapter with no recycled view, and it is
        // returned so callers can inspect its background.
        HomeFragment home = activity.mainMenuFragment;
        for (int i = 0; i < home.items.size(); i++) {
            if (((IconItem) home.items.get(i)).iconResId == iconResId) {
                View row = home.adapter.getView(i, null, home.listView);
                home.listView.performItemClick(row, i, i);
                idle();
                return row;
            }
        }
        throw new AssertionError("no menu row " + iconResId);
    }

    static ChemicalElement element(MainPSEActivity activity, String symbol) {
        // This searches the table's element list for an exact, case-sensitive symbol match.
        for (ChemicalElement element : activity.getPseFragment().settings.elements) {
            if (symbol.equals(element.elementSymbol)) {
                return element;
            }
        }
        throw new AssertionError("no element " + symbol);
    }
}
