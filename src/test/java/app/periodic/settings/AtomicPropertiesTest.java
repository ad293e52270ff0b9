/*
 * Drives the side panel through the SidePanel helpers and reads what the overlays container shows
 * as a "tag mode" string. Each radio choice on the atomic-properties page must switch either the
 * table's mode or the bar chart's mode. The choice must also survive a trip to the glossary and
 * back, which restores both the view and the checked button.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: the atomic-properties choices open their views; the choice returns with the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class AtomicPropertiesTest {

    private static Fragment screen(MainPSEActivity activity) {
        return activity.getFragmentManagerRef().findFragmentById(R.id.overlays);
    }

    /**
     * Uses the table's mode when the overlay is the table fragment, and otherwise the chart
     * adapter's, so any other screen is read as the chart.
     */
    private static String shown(MainPSEActivity activity) {
        Fragment screen = screen(activity);
        int mode = screen == activity.pseFragment ? activity.pseFragment.getMode() : activity.getBarChartFragment().chartAdapter.mode;
        return screen.getTag() + " " + mode;
    }

    @Test
    public void eachChoiceOpensItsTableModeOrChart() {
        MainPSEActivity activity = SidePanel.start();
        SidePanel.tapMenuRow(activity, R.drawable.pse_main_atomic_properties);
        RadiusFragment page = activity.atomicPropertiesFragment;
        // Before any click the page shows table mode 1, the same view the radius choice gives
        // last.
        assertEquals("PSE 1", shown(activity));
        int[] choices = {R.id.checkElectronegativity, R.id.checkPaulingElectronegativity, R.id.checkAtomicMass,
                R.id.checkIonisationEnergy, R.id.checkAtomicRadiusGraph, R.id.checkRadius};
        // Paired by index with choices; the last entry leads back to the starting view.
        String[] views = {"PSE 2", "PSE 8", "PSE 3", "BAR_CHART 1", "BAR_CHART 0", "PSE 1"};
        for (int i = 0; i < choices.length; i++) {
            ((RadioButton) page.radioGroup.findViewById(choices[i])).performClick();
            SidePanel.idle();
            assertEquals(views[i], shown(activity));
        }
    }

    @Test
    public void theChoiceIsReappliedWhenTheGlossaryReturnsToThePage() {
        MainPSEActivity activity = SidePanel.start();
        SidePanel.tapMenuRow(activity, R.drawable.pse_main_atomic_properties);
        ((RadioButton) activity.atomicPropertiesFragment.radioGroup.findViewById(R.id.checkPaulingElectronegativity)).performClick();
        SidePanel.idle();

        // The table's action label opens the glossary entry of its mode; the title leads back.
        activity.pseFragment.actionView.performClick();
        SidePanel.idle();
        assertEquals("GLOSSARY_DETAILS", screen(activity).getTag());
        activity.glossaryFragment.titleView.performClick();
        SidePanel.idle();

        assertEquals("PSE 8", shown(activity));
        // The page, looked up afresh, must carry the same checked choice.
        RadiusFragment page = (RadiusFragment) activity.getCurrentMainFragment();
        assertEquals(R.id.checkPaulingElectronegativity, page.radioGroup.getCheckedRadioButtonId());
    }
}
