/*
 * Drives the element comparison screen under Robolectric in a landscape tablet-sized window. open
 * shows the screen through the activity's fragment switch and fetches it from the overlays
 * container. pick fills a slot through the picker dialog, and the tests then read the slot labels,
 * the comparison rows and the saved slot preferences. Each helper idles with AppStart.idle after
 * acting, because the fragment transaction, the picker's filtering and the list layout take effect
 * only once the main looper has run.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.choice.PickerDialog;
import app.chemistry.ElementProperty;
import app.pse.ui.ValuesViewHolder;

/** The comparison of two elements, their picker and the saved slots. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class CompareTest {

    /**
     * The cast assumes the comparison screen is what now sits in R.id.overlays: any other fragment
     * there makes it throw ClassCastException, and an empty container gives null.
     */
    static CompareFragment open(MainPSEActivity activity) {
        activity.showFragment("ELEMENT_COMPARISON", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        return (CompareFragment) activity.getFragmentManagerRef().findFragmentById(R.id.overlays);
    }

    /** Taps the slot, searches the element's name in the picker and taps the one row found. */
    static void pick(View slot, String name) {
        // The click is expected to show the picker, and the latest shown dialog is taken as that
        // picker.
        slot.performClick();
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        picker.inputField.setText(name);
        // Filtering the typed name is not immediate, so the loop idles in 100 ms steps until
        // exactly one row remains or five seconds pass. On timeout it goes on and clicks whatever
        // row 0 holds, so an ambiguous name shows up as a wrong slot label rather than a hang.
        long end = System.currentTimeMillis() + 5_000;
        while (picker.adapter.getCount() != 1 && System.currentTimeMillis() < end) {
            AppStart.idle(Duration.ofMillis(100));
        }
        // The row view is built fresh from the adapter rather than taken from the list's children.
        // performItemClick hands it, with position 0 and id 0, to the list's item click listener.
        View row = picker.adapter.getView(0, null, null);
        ListView list = picker.findViewById(R.id.picker_list);
        list.performItemClick(row, 0, 0);
        AppStart.idle(Duration.ofSeconds(1));
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void twoPickedElementsAreComparedAndScrollingFoldsTheHeader() {
        CompareFragment compare = open(AppStart.start());
        pick(compare.firstSlot, "Iron");
        pick(compare.secondSlot, "Copper");

        assertEquals("Iron", text(compare.firstSlot));
        assertEquals("Copper", text(compare.secondSlot));
        // The row index is looked up by property rather than fixed.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // mass row must be on screen in the 640dp-high window.
        int row = compare.adapter.elements.indexOf(ElementProperty.RelativeAtomicMass);
        ValuesViewHolder mass = (ValuesViewHolder) compare.list.findViewHolderForAdapterPosition(row);
        // In this holder symbolText carries the first slot's value and valueText the second's:
        // 55.845 for iron and 63.546 for copper.
        assertEquals("55.845", text(mass.symbolText));
        assertEquals("63.546", text(mass.valueText));

        // The header starts fully transparent and is fully opaque after a 400 px scroll, so its
        // fade completes within that distance.
        assertEquals(0f, compare.headerView.getAlpha(), 0f);
        compare.list.scrollBy(0, 400);
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(1f, compare.headerView.getAlpha(), 0f);
    }

    @Test
    public void theSavedSlotsComeBackAndTheDetailDialogsElementTakesTheFirstSlot() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Slots are saved as element symbols under these two keys and are written before the
        // activity starts, so the restored screen shows the names resolved from Fe and Cu.
        preferences.edit().putString("compare_element_1", "Fe").putString("compare_element_2", "Cu").apply();
        MainPSEActivity activity = AppStart.start();

        CompareFragment compare = open(activity);
        assertEquals("Iron", text(compare.firstSlot));
        assertEquals("Copper", text(compare.secondSlot));

        // The detail dialog's compare arrow opens a new comparison with its element alone.
        activity.showFragment("PSE", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        // prevArrow is the detail dialog control that opens a comparison. The new comparison
        // replaces the old fragment in R.id.overlays, so it is looked up again.
        DetailDialogTest.open(activity, "Na").prevArrow.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        compare = (CompareFragment) activity.getFragmentManagerRef().findFragmentById(R.id.overlays);
        assertEquals("Sodium", text(compare.firstSlot));
        // An empty second slot shows the pick_element prompt text.
        assertEquals(activity.getString(R.string.pick_element), text(compare.secondSlot));

        // Leaving the comparison stores the slots: slot 1 then holds Na, and slot 2's key is
        // removed rather than kept as Cu.
        activity.showFragment("PSE", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals("Na", preferences.getString("compare_element_1", null));
        assertNull(preferences.getString("compare_element_2", null));
    }
}
