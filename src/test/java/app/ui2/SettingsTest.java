/*
 * Drives the settings screen inside the running activity and checks both sides of each choice. One
 * side is the value written to the default shared preferences; the other is the effect the app
 * shows: a Fahrenheit scale, German element names, the analytics opt-out, museum menu items and
 * timer, or a recreated activity. Tests that expect a recreate build the activity through an
 * ActivityController and read controller.get() again afterwards, relying on it then returning the
 * new instance. assertSame on it proves that no recreate took place. The last test seeds
 * preferences first and checks that merely opening the screen writes nothing.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.chemistry.ChemicalElement;
import app.chemistry.IconItem;
import app.core.Language;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Issue 10: the settings screen saves each choice and the app follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class SettingsTest {

    /**
     * Reads the same default preferences file the app writes, so each assertion sees the saved
     * values directly.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        AppStart.idle(Duration.ofSeconds(1));
    }

    /**
     * Returns the fragment the activity holds once the switch has run; the second of idle time
     * lets it finish creating its views.
     */
    private static SettingsFragment open(MainPSEActivity activity) {
        activity.showFragment("SettingsFragment", 0, false, false, null);
        idle();
        return activity.settingsFragment;
    }

    private static ActivityController<MainPSEActivity> startController() {
        // setup() drives the activity through create, start and resume before it is handed to
        // AppStart.settle. The controller is kept because a recreate replaces the activity it
        // returns.
        ActivityController<MainPSEActivity> controller = Robolectric.buildActivity(MainPSEActivity.class).setup();
        AppStart.settle(controller.get());
        return controller;
    }

    private static boolean menuHas(MainPSEActivity activity, int iconResId) {
        // Scans the main menu's items by icon resource; every item must be an IconItem or the cast
        // fails.
        for (Object item : activity.mainMenuFragment.items) {
            if (((IconItem) item).iconResId == iconResId) return true;
        }
        return false;
    }

    @Test
    public void fahrenheitIsSavedAndTheStatePageScaleIsInFahrenheit() {
        MainPSEActivity activity = AppStart.start();
        SettingsFragment settings = open(activity);
        // Position 1 is stored as false under the temperature key; a missing key reads as true in
        // the check below.
        settings.temperatureSpinner.setSelection(1);
        idle();
        assertFalse(prefs().getBoolean("temperature", true));

        activity.showFragment("PSE", 4, true, false, null);
        activity.showMainFragment("STATE_OF_AGGREGATION");
        idle();
        assertEquals("-459 \u00b0F", activity.stateOfAggregationFragment.minLabel.getText().toString());
    }

    @Test
    public void germanRecreatesTheActivityWithGermanElementNames() {
        ActivityController<MainPSEActivity> controller = startController();
        MainPSEActivity activity = controller.get();
        SettingsFragment settings = open(activity);
        // The position is taken from the adapter, so the test does not depend on the order of
        // languages in the list.
        settings.languageSpinner.setSelection(settings.languageAdapter.getPosition(Language.GERMAN));
        idle();
        // The language is stored by its enum name.
        assertEquals("GERMAN", prefs().getString("language_preference", null));

        // settle is handed whatever the controller now holds, which must be a new activity after
        // the change.
        MainPSEActivity recreated = AppStart.settle(controller.get());
        assertNotSame(activity, recreated);
        ChemicalElement iron = TableScreenTest.element(recreated, "Fe");
        recreated.pseFragment.showElement(iron);
        // Eisen is the German name for iron, so the detail text proves the new activity loaded
        // German names.
        assertTrue(recreated.pseFragment.detailText.getText().toString().startsWith("Eisen - "));
    }

    @Test
    public void trackingToggleAndLabelOptOutAtOnce() {
        MainPSEActivity activity = AppStart.start();
        SettingsFragment settings = open(activity);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
        // Tracking starts off, so analytics is opted out before any click.
        assertTrue(analytics.getAppOptOut());

        settings.trackingToggle.performClick();
        assertTrue(prefs().getBoolean("enable_tracking", false));
        assertFalse(analytics.getAppOptOut());

        // Clicking the label toggles the same switch, which turns tracking off again and restores
        // the opt-out.
        settings.getView().findViewById(R.id.ui_settings_tracking_text).performClick();
        assertFalse(settings.trackingToggle.isChecked());
        assertFalse(prefs().getBoolean("enable_tracking", true));
        assertTrue(analytics.getAppOptOut());
    }

    @Test
    public void museumModeSavesItsMinutesInMillisecondsAndHidesShareAndRate() {
        MainPSEActivity activity = AppStart.start();
        SettingsFragment settings = open(activity);
        assertTrue(menuHas(activity, R.drawable.ic_share));

        // Clicking the label turns museum mode on just as the switch would.
        settings.getView().findViewById(R.id.ui_settings_museum_text).performClick();
        assertTrue(prefs().getBoolean("enable_museum_mode", false));
        assertEquals(View.VISIBLE, settings.museumLayout.getVisibility());
        assertFalse(menuHas(activity, R.drawable.ic_share));
        assertFalse(menuHas(activity, R.drawable.rating));

        settings.inactivityText.setText("5");
        // Minutes are saved as milliseconds, for example 5 × 60 000 = 300 000, and the same value
        // reaches the activity's timer.
        assertEquals(300_000L, prefs().getLong("museum_mode_inactivity_time", 0));
        assertEquals(300_000L, activity.museumModeTimer.delayMillis);
        // Beyond the int range of milliseconds.
        settings.inactivityText.setText("40000");
        // 40 000 × 60 000 = 2 400 000 000, which exceeds Integer.MAX_VALUE of 2 147 483 647. The
        // product must therefore be formed as a long; int arithmetic would wrap to −1 894 967 296.
        assertEquals(2_400_000_000L, prefs().getLong("museum_mode_inactivity_time", 0));

        // Enter hides the soft keyboard a moment later.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the check below proves that Enter hid it rather than
        // that it was never open.
        imm.showSoftInput(settings.inactivityText, 0);
        settings.inactivityText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The hide happens later, so idle time must pass before the check.
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // Turning museum mode off hides its settings again and brings back the rating item.
        settings.museumToggle.performClick();
        assertFalse(prefs().getBoolean("enable_museum_mode", true));
        assertEquals(View.GONE, settings.museumLayout.getVisibility());
        assertTrue(menuHas(activity, R.drawable.rating));
    }

    @Test
    public void dataToggleSavesAndRecreatesOnARealChangeOnly() {
        ActivityController<MainPSEActivity> controller = startController();
        MainPSEActivity activity = controller.get();
        SettingsFragment settings = open(activity);
        // The data label flips the big-screen setting, and the toggle is disabled at once, before
        // idle time lets the recreate run.
        settings.dataText.performClick();
        assertTrue(prefs().getBoolean("enable_big_screen_mode", false));
        assertFalse(settings.dataToggle.isEnabled());
        idle();

        MainPSEActivity recreated = AppStart.settle(controller.get());
        assertNotSame(activity, recreated);
        // On the new activity the screen opens with the saved value checked. Since nothing
        // changes, the idle that follows must not recreate the activity again.
        SettingsFragment again = open(recreated);
        assertTrue(again.dataToggle.isChecked());
        idle();
        assertSame(recreated, controller.get());
    }

    @Test
    public void openingTheScreenWritesNothingAndDoesNotRecreate() {
        // commit writes synchronously, so the stored values are in place before the activity
        // starts.
        prefs().edit().putBoolean("enable_tracking", true).putBoolean("enable_museum_mode", true)
                .putBoolean("enable_big_screen_mode", true).putString("language_preference", "GERMAN").commit();
        // The map is copied into a HashMap, so the later comparison is made against a snapshot
        // taken at this point.
        Map<String, ?> stored = new HashMap<>(prefs().getAll());
        ActivityController<MainPSEActivity> controller = startController();
        MainPSEActivity activity = controller.get();

        SettingsFragment settings = open(activity);
        assertTrue(settings.trackingToggle.isChecked());
        assertTrue(settings.museumToggle.isChecked());
        assertTrue(settings.dataToggle.isChecked());
        // No inactivity time is stored, so the field shows 10; no temperature key is stored, so
        // the spinner sits at position 0.
        assertEquals("10", settings.inactivityText.getText().toString());
        assertEquals(0, settings.temperatureSpinner.getSelectedItemPosition());
        assertEquals(Language.GERMAN, settings.languageSpinner.getSelectedItem());
        idle();
        // Equal maps prove that filling the widgets from stored values fired no saves. The
        // unchanged activity proves that the stored German language caused no recreate.
        assertEquals(stored, prefs().getAll());
        assertSame(activity, controller.get());
    }
}
