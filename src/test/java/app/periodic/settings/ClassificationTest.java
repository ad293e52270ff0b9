/*
 * Opens the classification page through the side panel and sets its spinners. It then reads the
 * four filter indexes off the table's ButtonState, in the order property, classification, group,
 * abundance. One test covers the legend row and the two ways of clearing everything. The other
 * traces which filters a new choice keeps and which it resets to 0.
 */
package app.periodic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.table.ButtonState;

/** Job 2: the classification page's four filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class ClassificationTest {

    private static ClassificationFragment open(MainPSEActivity activity) {
        SidePanel.tapMenuRow(activity, R.drawable.icon_classification);
        return activity.classificationFragment;
    }

    private static void choose(android.widget.Spinner spinner, int position) {
        // Passes animate as true, then idles so the selection listener runs before the state is
        // read.
        spinner.setSelection(position, true);
        SidePanel.idle();
    }

    private static int[] filters(ButtonState state) {
        // Same order as the spinners: property, classification, group, percentage; all four read 0
        // after a reset.
        return new int[] {state.propertyIndex, state.classificationIndex, state.groupIndex, state.percentageIndex};
    }

    @Test
    public void aChoiceFiltersTheTableAndFillsItsLegendRowAndTheIconResetsAll() {
        MainPSEActivity activity = SidePanel.start();
        ClassificationFragment page = open(activity);
        ButtonState state = activity.getPseFragment().settings;

        choose(page.classificationSpinner, 3);
        assertEquals(3, state.classificationIndex);
        View legend = activity.getPseFragment().infoPanel.findViewById(R.id.legendLayoutClassification);
        assertEquals(View.VISIBLE, legend.getVisibility());
        TextView text = legend.findViewById(R.id.legend_classification_classification_text);
        // The legend's text is the name at the chosen index, 3.
        assertEquals(page.classificationNames[3], text.getText().toString());
        assertEquals(View.VISIBLE, page.iconView.getVisibility());

        page.iconView.performClick();
        SidePanel.idle();
        // The icon clears all four indexes at once, and both the legend and the icon itself hide.
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(filters(state)));
        assertEquals(View.GONE, legend.getVisibility());
        assertEquals(View.GONE, page.iconView.getVisibility());

        // Going back clears the filters as well.
        choose(page.groupSpinner, 2);
        page.titleView.performClick();
        SidePanel.idle();
        assertEquals("[0, 0, 0, 0]", java.util.Arrays.toString(filters(state)));
    }

    @Test
    public void eachFilterClearsTheOnesItExcludes() {
        MainPSEActivity activity = SidePanel.start();
        ClassificationFragment page = open(activity);
        ButtonState state = activity.getPseFragment().settings;

        // A property combines with a classification or a group.
        choose(page.classificationSpinner, 4);
        choose(page.propertySpinner, 2);
        assertEquals("[2, 4, 0, 0]", java.util.Arrays.toString(filters(state)));
        choose(page.groupSpinner, 7);
        // Group 7 resets classification to 0 but keeps the property.
        assertEquals("[2, 0, 7, 0]", java.util.Arrays.toString(filters(state)));
        choose(page.classificationSpinner, 1);
        // Classification 1 in turn resets the group.
        assertEquals("[2, 1, 0, 0]", java.util.Arrays.toString(filters(state)));
        // Abundance stands alone, and a property clears it again.
        choose(page.percentageSpinner, 5);
        assertEquals("[0, 0, 0, 5]", java.util.Arrays.toString(filters(state)));
        choose(page.propertySpinner, 3);
        // Property 3 zeroes percentage, and the percentage spinner itself goes back to position 0.
        assertEquals("[3, 0, 0, 0]", java.util.Arrays.toString(filters(state)));
        assertTrue(page.percentageSpinner.getSelectedItemPosition() == 0);
    }
}
