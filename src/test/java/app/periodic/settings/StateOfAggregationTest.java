/*
 * Robolectric tests drive the aggregate-state page, whose slider, text field and plus and minus
 * buttons set the temperature in the table's ButtonState. The table in mode 4 then reports each
 * element's state at that temperature. The tests cover the slider's scale, clamping, held-button
 * repetition, and Fahrenheit display while the table keeps Celsius.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.table.ButtonState;
import app.ui2.ElementInfoFragment;

/** Job 4: the temperature page sets the table's temperature, by slider, field and buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class StateOfAggregationTest {

    private static TemperatureDialFragment open(MainPSEActivity activity) {
        SidePanel.tapMenuRow(activity, R.drawable.icon_aggregatezustand);
        return activity.stateOfAggregationFragment;
    }

    /**
     * showElement fills the table's valueText, which at this temperature mode holds the state
     * string for the element.
     */
    private static String stateShown(MainPSEActivity activity, String symbol) {
        ElementInfoFragment table = activity.pseFragment;
        table.showElement(SidePanel.element(activity, symbol));
        return table.valueText.getText().toString();
    }

    @Test
    public void at100DegreesBromineIsAGasAndMercuryALiquid() {
        MainPSEActivity activity = SidePanel.start();
        TemperatureDialFragment page = open(activity);
        assertEquals(4, activity.pseFragment.getMode());

        // A typed 100 must set the shared temperature and move the slider to the progress that
        // progressForValue gives for 100.
        page.valueField.setText("100");
        assertEquals(100, activity.pseFragment.settings.temperature);
        assertEquals(page.progressForValue(100), page.dialSeekBar.getProgress());
        assertEquals(activity.getString(R.string.stategas), stateShown(activity, "Br"));
        assertEquals(activity.getString(R.string.stateliquid), stateShown(activity, "Hg"));
        assertEquals(activity.getString(R.string.statesolid), stateShown(activity, "Fe"));

        // The typed value is the one the page shows again when it resumes.
        page.onResume();
        assertEquals("100", page.valueField.getText().toString());

        // The minus button steps one degree, from 100 to 99.
        page.minusButton.performClick();
        assertEquals(99, activity.pseFragment.settings.temperature);
    }

    @Test
    public void aHeldButtonRepeatsUntilReleased() throws InterruptedException {
        MainPSEActivity activity = SidePanel.start();
        TemperatureDialFragment page = open(activity);
        long now = SystemClock.uptimeMillis();
        // The test sleeps in real time before idling, so that repeats timed on the clock have a
        // chance to fire. At least two steps are expected while the button is held.
        page.plusButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(900);
        SidePanel.idle();
        page.plusButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        SidePanel.idle();
        int released = activity.pseFragment.settings.temperature;
        assertTrue("repeated " + released, released >= 2);
        // No change during a further 300 ms after release shows that repetition stopped with the
        // up event.
        Thread.sleep(300);
        SidePanel.idle();
        assertEquals(released, activity.pseFragment.settings.temperature);
    }

    @Test
    public void theSliderMapsOntoTheScaleAndTypedValuesAreClamped() {
        MainPSEActivity activity = SidePanel.start();
        TemperatureDialFragment page = open(activity);
        ButtonState state = activity.pseFragment.settings;
        // Above step 10 the scale is a straight line from 0 to 6000, so step 55, halfway, gives
        // 3000. Steps 9 and 10 both show 0, and the lower part is not a straight line, since step
        // 4 gives -151.
        int[] progress = {100, 55, 10, 9, 4, 0};
        int[] celsius = {6000, 3000, 0, 0, -151, -273};
        for (int i = 0; i < progress.length; i++) {
            page.dialSeekBar.setProgress(progress[i]);
            assertEquals(String.valueOf(celsius[i]), page.valueField.getText().toString());
            assertEquals(celsius[i], state.temperature);
        }
        // A typed 9999 is clamped to 6000 and a typed -500 to -273, and the slider moves to its
        // ends, 100 and 0.
        page.valueField.setText("9999");
        assertEquals(6000, state.temperature);
        assertEquals(100, page.dialSeekBar.getProgress());
        page.valueField.setText("-500");
        assertEquals(-273, state.temperature);
        assertEquals(0, page.dialSeekBar.getProgress());
    }

    @Test
    public void inFahrenheitTheScaleReachesFurtherAndTheTableGetsCelsius() {
        MainPSEActivity activity = SidePanel.start();
        ((SharedPreferences) PSEApplication.getLanguageSettingsFrom(activity).preferences).edit().putBoolean("temperature", false).commit();
        TemperatureDialFragment page = open(activity);
        // -273 °C is about -459.4 °F, shown here as -459.
        assertEquals("-459 \u00b0F", page.minLabel.getText().toString());
        page.dialSeekBar.setProgress(100);
        assertEquals("10500", page.valueField.getText().toString());
        // Typed values are in Fahrenheit but the table stores Celsius. 212 gives 100, and 100
        // gives (100 - 32) * 5 / 9 = 37.78, stored as 37, so the fraction is dropped rather than
        // rounded.
        page.valueField.setText("212");
        assertEquals(100, activity.pseFragment.settings.temperature);
        page.valueField.setText("100");
        assertEquals(37, activity.pseFragment.settings.temperature);
    }
}
