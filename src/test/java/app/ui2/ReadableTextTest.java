/*
 * Checks on a wide landscape screen that text on several screens is readable and well placed. Each
 * text colour must reach a contrast ratio of 4.5 against the colour behind it, and the first text
 * on each screen must not overlap the menu logo. Pages opened beside the side panel must keep
 * their text outside its area. Screens are opened through the activity's showFragment and given a
 * second of idle time before any view is measured. All geometry is compared in screen coordinates
 * through onScreen and text, so views in different parents can be tested against each other.
 */
package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.choice.PickerDialog;
import app.periodic.settings.GlossaryFragment;
import app.periodic.settings.SidePanel;
import app.pse.ui.SuggestionAdapter;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Texts stand out from their backgrounds, those at the top left start clear of the logo, and pages beside the open
 * side panel show their text beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class ReadableTextTest {

    /**
     * Builds the view's bounds in screen pixels from its top-left corner and its measured size.
     * Right and bottom are exclusive, and Rect.intersects uses strict comparisons, so two views
     * that only touch edges do not count as overlapping.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Where the text itself lies: the view less its paddings. */
    private static Rect text(TextView view) {
        // Total paddings include any compound drawables, so an icon beside the text is cut away
        // too. For example, a 200×40 view at (100, 50) with 24 left and 8 top padding yields text
        // starting at (124, 58).
        Rect rect = onScreen(view);
        rect.left += view.getTotalPaddingLeft();
        rect.top += view.getTotalPaddingTop();
        rect.right -= view.getTotalPaddingRight();
        rect.bottom -= view.getTotalPaddingBottom();
        return rect;
    }

    private static void show(MainPSEActivity activity, String screen, int mode) {
        activity.showFragment(screen, mode, false, false, null);
        // Waits one second through AppStart.idle so the switch has run before callers measure
        // views.
        AppStart.idle(Duration.ofSeconds(1));
    }

    private static void assertClear(Rect logo, View view) {
        // The view is cast to TextView, so only text views may be passed here; its toString names
        // the failing view in the assertion message.
        assertFalse(view.toString(), Rect.intersects(logo, text((TextView) view)));
    }

    /** The contrast ratio of two opaque colours, from 1 (none) to 21 (black on white). */
    private static double contrast(int first, int second) {
        // Adding 0.05 to each relative luminance keeps the ratio finite for black. For example,
        // text of luminance 0.2 on white gives 1.05 / 0.25 = 4.2, which is below the 4.5 that
        // assertReadable demands.
        double a = Color.luminance(first) + 0.05;
        double b = Color.luminance(second) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    private static void assertReadable(TextView view, int background) {
        assertTrue(view.getText().toString(), contrast(view.getCurrentTextColor(), background) >= 4.5);
    }

    private static int backgroundColor(View view) {
        // Only plain colour backgrounds can be read this way. Any other drawable throws
        // ClassCastException and a missing background throws NullPointerException, either of which
        // fails the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void textsStandOutFromWhatLiesBehindThem() {
        MainPSEActivity activity = AppStart.start();
        int table = activity.getColor(R.color.top_background);
        // The banner text sits on the table, so it is measured against the top background colour
        // resource rather than against a view's own background.
        assertReadable(activity.pseFragment.bannerLayout.findViewById(R.id.banner_item_text), table);
        show(activity, "BAR_CHART", 1);
        ChartFragment chart = activity.getBarChartFragment();
        assertReadable(chart.hintText, backgroundColor(chart.getView()));
        assertReadable((TextView) chart.closeButton, backgroundColor(chart.getView()));

        show(activity, "MOLAR_MASS_CALCULATOR", 0);
        MolarMassFragment molarMass = activity.molarMassFragment;
        int page = backgroundColor(molarMass.getView());
        molarMass.formulaInput.setText("H2O");
        // Half a second lets the typed formula reach the status line before its colour is read.
        AppStart.idle(Duration.ofMillis(500));
        assertReadable(molarMass.statusView, page);
        // Every key labelled = is clicked; the cast fails if the keyboard holds anything other
        // than buttons.
        for (Object key : molarMass.keyboard.keyButtons) {
            if (((Button) key).getText().toString().equals("=")) {
                ((Button) key).performClick();
            }
        }
        AppStart.idle(Duration.ofMillis(500));
        // Row 0 is created and bound by hand, so its colours are checked without waiting for the
        // list to lay out any rows. The list must hold at least one suggestion by this point.
        SuggestionAdapter rows = (SuggestionAdapter) molarMass.suggestionList.getAdapter();
        SuggestionAdapter.RowHolder row = rows.createViewHolder(molarMass.suggestionList, 0);
        rows.bindViewHolder(row, 0);
        assertReadable(row.symbolView, page);
        assertReadable(row.shareView, page);

        CompareFragment compare = CompareTest.open(activity);
        assertReadable(compare.getView().findViewById(R.id.empty_hint), table);
        compare.firstSlot.performClick();
        // The picker is whatever dialog was shown last, so the slot click must be what opened it.
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        View list = picker.findViewById(R.id.picker_list);
        // The first row is inflated with no parent and compared with the list's own background,
        // which is the colour it appears on.
        assertReadable(picker.adapter.getView(0, null, null).findViewById(R.id.element_row_name), backgroundColor(list));
    }

    @Test
    public void titlesAndHeaderCellsStartClearOfTheLogo() {
        MainPSEActivity activity = AppStart.start();
        // The logo bounds are taken once on the first screen and reused for every later screen.
        Rect logo = onScreen(activity.findViewById(R.id.menu_image));

        show(activity, "PSE", 1);
        assertClear(logo, activity.pseFragment.titleView);
        // Where the mode shows no title, its action label comes first.
        show(activity, "PSE", 4);
        assertClear(logo, activity.pseFragment.actionView);
        show(activity, "SettingsFragment", 0);
        assertClear(logo, activity.findViewById(R.id.settingsRowLabel));
        show(activity, "MOLAR_MASS_CALCULATOR", 0);
        assertClear(logo, activity.findViewById(R.id.input_title));
        assertClear(logo, activity.findViewById(R.id.formula_input));
        show(activity, "GRID_VIEW", 0);
        assertClear(logo, activity.findViewById(R.id.symbol_title));
        // The column chooser lies over no header cell.
        assertFalse(Rect.intersects(onScreen(activity.findViewById(R.id.calendar_button)),
                onScreen(activity.findViewById(R.id.header_scroll))));
    }

    @Test
    public void pagesBesideTheOpenPanelShowTheirTextBesideIt() {
        MainPSEActivity activity = SidePanel.start();
        // The fragment container's screen bounds serve as the panel's area; every text checked
        // below must lie wholly outside it.
        Rect panel = onScreen(activity.fragmentContainer);

        SidePanel.tapMenuRow(activity, R.drawable.icon_classification);
        // Selecting item 3 with animation fires the selection listener as a user's choice would,
        // so the legend updates; the second of idle time lets it lay out.
        activity.classificationFragment.groupSpinner.setSelection(3, true);
        AppStart.idle(Duration.ofSeconds(1));
        TextView legend = activity.pseFragment.infoPanel.findViewById(R.id.legend_classification_group_text);
        // isShown checks every ancestor as well, so the overlap check below is never made on a
        // legend that is not visible.
        assertTrue(legend.isShown());
        assertFalse(Rect.intersects(panel, text(legend)));

        activity.classificationFragment.titleView.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        SidePanel.tapMenuRow(activity, R.drawable.glossary_main);
        GlossaryFragment glossary = activity.glossaryFragment;
        // The second glossary entry is clicked through the list's item listener with position and
        // id 1. The row view passed in is built from the adapter, so no laid-out row is needed.
        glossary.listView.performItemClick(glossary.adapter.getView(1, null, glossary.listView), 1, 1);
        AppStart.idle(Duration.ofSeconds(1));
        TextView body = activity.glossaryDetailsFragment.tvBody;
        assertTrue(body.isShown());
        assertFalse(Rect.intersects(panel, text(body)));
    }
}
