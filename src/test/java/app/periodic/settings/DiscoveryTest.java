/*
 * Robolectric tests open the discovery page from the main menu and check how its year field,
 * slider, step buttons and two check boxes drive the table's ButtonState. The page and the table
 * share that one state object, so each test changes a page widget and then reads the result from
 * both the widgets and pseFragment.settings. The last test keeps its own activity controller so
 * that it can destroy the activity and check that the table's refresh timer has been cancelled.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;
import com.misalia.pte.Views.PseView;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.chemistry.ElementImage;
import app.table.ButtonState;

/** Job 5: the discovery page sets the table's year and how discoveries are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class DiscoveryTest {

    /**
     * The page field is read only after the tap and its idle, because the fragment is expected to
     * exist by then.
     */
    private static YearFragment open(MainPSEActivity activity) {
        SidePanel.tapMenuRow(activity, R.drawable.ic_forschung_a);
        return activity.discoveryFragment;
    }

    @Test
    public void aTypedYearMovesSliderAndTableAndTheTwoBoxesExcludeEachOther() {
        MainPSEActivity activity = SidePanel.start();
        YearFragment page = open(activity);
        ButtonState state = activity.pseFragment.settings;
        // The table is in mode 6 while the discovery page is open.
        assertEquals(6, activity.pseFragment.getMode());

        // Setting the text alone, with no button press, must update the shared year and move the
        // slider to the position that progressFromYear gives for that year, while the field keeps
        // the typed text.
        page.yearInput.setText("1800");
        assertEquals(1800, state.discoveryYear);
        assertEquals(YearFragment.progressFromYear(1800), page.yearSeekBar.getProgress());
        assertEquals("1800", page.yearInput.getText().toString());

        // The discoverer box is also checked through its label.
        page.getView().findViewById(R.id.yearTextElement1).performClick();
        // The boxes exclude each other. Checking the discoverer box gives mode 2. Clicking the
        // year box then unchecks the discoverer box and gives mode 1. A second click unchecks the
        // year box as well and gives mode 0.
        assertTrue(page.discovererCheck.isChecked());
        assertEquals(2, state.discoveryMode);
        page.discoveryYearCheck.performClick();
        assertFalse(page.discovererCheck.isChecked());
        assertEquals(1, state.discoveryMode);
        page.discoveryYearCheck.performClick();
        assertEquals(0, state.discoveryMode);
    }

    @Test
    public void theSliderSpansMinus5000ToThisYearAndNothingGoesBeyond() {
        MainPSEActivity activity = SidePanel.start();
        YearFragment page = open(activity);
        ButtonState state = activity.pseFragment.settings;
        int year = YearFragment.currentYear;
        // The pairs show a scale in two straight parts. Steps 0 to 40 cover -5000 to 0, which is
        // 125 years a step. Steps 40 to 100 cover 0 to the current year, so step 70, halfway along
        // that part, lands on year / 2.
        int[] progress = {0, 20, 40, 70, 100};
        int[] years = {-5000, -2500, 0, year / 2, year};
        for (int i = 0; i < progress.length; i++) {
            page.yearSeekBar.setProgress(progress[i]);
            assertEquals(String.valueOf(years[i]), page.yearInput.getText().toString());
            assertEquals(years[i], state.discoveryYear);
        }
        // The slider is already at the current year, so "later" leaves the year there, and
        // "earlier" then moves one year back.
        page.getView().findViewById(R.id.buttonLater).performClick();
        assertEquals(year, state.discoveryYear);
        page.getView().findViewById(R.id.dialButtonEarlier).performClick();
        assertEquals(year - 1, state.discoveryYear);

        // At the low end, "earlier" keeps the field at -5000. A typed -6000 is clamped to -5000,
        // and the slider goes back to 0.
        page.yearSeekBar.setProgress(0);
        page.getView().findViewById(R.id.dialButtonEarlier).performClick();
        assertEquals("-5000", page.yearInput.getText().toString());
        page.yearInput.setText("-6000");
        assertEquals(-5000, state.discoveryYear);
        assertEquals(0, page.yearSeekBar.getProgress());
    }

    @Test
    public void discovererPicturesCropWideImagesAndTheirRefreshEndsWithTheTable() {
        // The controller is set up here and kept, so that the same activity can be paused, stopped
        // and destroyed at the end.
        ActivityController<MainPSEActivity> controller = Robolectric.buildActivity(MainPSEActivity.class).setup();
        MainPSEActivity activity = SidePanel.start(controller);
        // Checking the discoverer box is expected to give the table a refresh timer.
        open(activity).discovererCheck.performClick();
        Timer refresh = activity.pseFragment.refreshTimer;
        assertNotNull(refresh);

        // The bitmap is 160 by 100, wider than it is tall. Its thumbnail must be exactly
        // elementWidth high; the test name describes this as cropping wide images.
        ElementImage wide = new ElementImage();
        wide.bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        assertEquals((int) PseView.elementWidth, wide.getThumbnail(activity).getHeight());

        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this shows that destroying the activity ends the refresh.
        controller.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> refresh.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }
}
