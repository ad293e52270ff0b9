/*
 * Robolectric tests check the bar chart reached from the atomic-properties page, in radius mode
 * (0) and ionisation mode (1). The helpers open the chart, touch or drag onto a given element's
 * bar, and capture the strings the view draws. The tests then read the detail texts, the axis
 * title, the selection limits at both ends, the dialog opened from the detail box, and the way to
 * the glossary and back.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;
import com.misalia.pte.Views.BarChart.BarChartView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chemistry.ChemicalElement;
import app.periodic.settings.SidePanel;

/** The bar chart of atomic radius (mode 0) and ionisation energy (mode 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class ChartTest {

    /** Opens the menu's atomic-properties page, picks the chart there, then closes the side panel over it. */
    static ChartFragment open(MainPSEActivity activity, int mode) {
        // Each call opens the panel, taps the atomic-properties row, picks the chart's radio
        // button and then clicks the overlay to close the panel. Because the panel is opened each
        // time, one activity can open the chart more than once.
        activity.bottomImage.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        SidePanel.tapMenuRow(activity, R.drawable.pse_main_atomic_properties);
        activity.atomicPropertiesFragment.radioGroup.findViewById(mode == 0 ? R.id.checkAtomicRadiusGraph : R.id.checkIonisationEnergy).performClick();
        AppStart.idle(Duration.ofSeconds(1));
        activity.overlayView.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        return activity.getBarChartFragment();
    }

    static void touch(BarChartView view, int action, float x) {
        // The touch is placed at the vertical centre of the chart area, with event times of 0, and
        // the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, view.getChartRect().centerY(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the left end, then drags onto the bar of the element with this symbol. */
    static void select(ChartFragment chart, String symbol) {
        BarChartView view = chart.chartView;
        // The touch starts at the left end and then moves onto the bar. The position given to
        // computeBarRect is the item index plus one, which matches the getSelectedPos of 11 for
        // Na.
        touch(view, MotionEvent.ACTION_DOWN, view.getChartRect().left + 1);
        for (int i = 0; i < chart.chartAdapter.items.length; i++) {
            if (symbol.equals(((ChemicalElement) chart.chartAdapter.items[i]).elementSymbol)) {
                RectF bar = new RectF();
                view.computeBarRect(view.computeBarWidth(), i + 1, bar);
                touch(view, MotionEvent.ACTION_MOVE, bar.centerX());
                return;
            }
        }
        throw new AssertionError(symbol);
    }

    /** The texts the chart draws. */
    static List<String> drawnTexts(BarChartView view) {
        List<String> texts = new ArrayList<>();
        // A Canvas subclass records every string passed to this drawText overload; text drawn
        // through other overloads is not collected.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theRadiusChartShowsTheSelectedBarsElementAndRadius() {
        ChartFragment chart = open(AppStart.start(), 0);
        select(chart, "Na");

        // For Na, nameText holds the atomic number and categoryText holds the element's name.
        assertEquals("11", text(chart.nameText));
        assertEquals("Na", text(chart.symbolText));
        assertEquals("Sodium", text(chart.categoryText));
        assertEquals("190 pm", text(chart.valueText));
        assertTrue(drawnTexts(chart.chartView).contains("Atomic radius (pm)"));
        assertEquals(11, chart.chartView.getSelectedPos());
    }

    @Test
    public void theIonisationChartShowsKilojoulesPerMole() {
        ChartFragment chart = open(AppStart.start(), 1);
        select(chart, "Na");

        // In ionisation mode, spektrumYModulo is 500.
        assertEquals(500, chart.chartView.spektrumYModulo);
        assertEquals("Na", text(chart.symbolText));
        // 5.1391 eV in the data
        assertEquals("495.848 kj/mol", text(chart.valueText));
        assertTrue(drawnTexts(chart.chartView).contains("First ionization energy (kJ/mol)"));
    }

    @Test
    public void barSelectionStopsAtBothEndsAndLeavesTheSpecialEntryOut() {
        ChartFragment chart = open(AppStart.start(), 0);
        BarChartView view = chart.chartView;
        // The adapter holds 118 elements; the test name says the special entry is left out.
        assertEquals(118, chart.chartAdapter.getCount());

        // Touching the left end selects H at position 1. DPAD_LEFT there is not consumed and
        // leaves the position unchanged.
        touch(view, MotionEvent.ACTION_DOWN, view.getChartRect().left + 1);
        assertEquals("H", text(chart.symbolText));
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(1, view.getSelectedPos());

        touch(view, MotionEvent.ACTION_DOWN, view.getChartRect().right - 1);
        assertEquals("Og", text(chart.symbolText));
        // At Og, DPAD_RIGHT is not consumed, while DPAD_LEFT is consumed and moves the selection
        // to Ts.
        assertFalse(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals("Ts", text(chart.symbolText));
    }

    @Test
    public void aTapOnTheDetailBoxOpensTheElementsDetailDialog() {
        MainPSEActivity activity = AppStart.start();
        ChartFragment chart = open(activity, 0);
        select(chart, "Na");

        // The detail box for the selected bar opens the element dialog, which must be showing Na.
        chart.detailLayout.performClick();
        AppStart.idle(Duration.ofSeconds(1));

        ElementDetailFragment detail = activity.dialogHelper.dialog;
        assertNotNull(detail);
        assertTrue(detail.getDialog().isShowing());
        assertEquals("Na", text(detail.symbolView));
    }

    @Test
    public void theHintOpensTheModesGlossaryEntryAndReturnsToTheChart() {
        MainPSEActivity activity = AppStart.start();
        // Titles are indexed by mode. In each round the hint opens the glossary details for that
        // mode's entry, and the glossary title returns to the chart in the same mode.
        String[] titles = {"Atomic radius", "Ionisation energy"};
        for (int mode = 0; mode < 2; mode++) {
            ChartFragment chart = open(activity, mode);
            assertEquals(View.VISIBLE, chart.hintLayout.getVisibility());
            chart.hintText.performClick();
            AppStart.idle(Duration.ofSeconds(1));

            assertEquals("GLOSSARY_DETAILS", activity.getFragmentManagerRef().findFragmentById(R.id.overlays).getTag());
            assertEquals(titles[mode], activity.glossaryDetailsFragment.sTitle);

            activity.glossaryFragment.titleView.performClick();
            AppStart.idle(Duration.ofSeconds(1));
            assertEquals("BAR_CHART", activity.getFragmentManagerRef().findFragmentById(R.id.overlays).getTag());
            assertEquals(mode, activity.getBarChartFragment().chartAdapter.mode);
        }
    }
}
