/*
 * Covers the property table opened by the GRID_VIEW tag, together with the comparator and the
 * column-order parsing behind it. columnContainer holds one header cell per visible column, tagged
 * with its PropertyKey. headerRecycler shows the symbol column, and elementRecycler shows the
 * value rows, whose cells carry the same key tags. Column order and hidden columns come from the
 * column_order preference through PropertyKey.parseOrder. parseOrder also sets the visible field
 * on the enum constants, which is shared state across tests. The last three tests call
 * FieldComparator and parseOrder directly, with no activity.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;
import app.choice.ChoiceDialog;
import app.core.FieldComparator;
import app.pse.ui.SelectableViewHolder;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {

    /**
     * The fragment is read from the activity field only after the transaction has run.
     */
    private static PropertiesFragment open(MainPSEActivity activity) {
        activity.showFragment("GRID_VIEW", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        return activity.gridViewFragment;
    }

    /**
     * The order is rebuilt from the header cells' tags, so it reflects what is on screen rather
     * than the stored preference.
     */
    private static List<PropertyKey> headerKeys(PropertiesFragment fragment) {
        List<PropertyKey> keys = new ArrayList<>();
        for (int i = 0; i < fragment.columnContainer.getChildCount(); i++) {
            keys.add((PropertyKey) fragment.columnContainer.getChildAt(i).getTag());
        }
        return keys;
    }

    private static String title(PropertiesFragment fragment, int index) {
        return ((TextView) fragment.columnContainer.getChildAt(index).findViewById(R.id.column_title)).getText().toString();
    }

    private static View headerCell(PropertiesFragment fragment, PropertyKey key) {
        // indexOf gives -1 for a hidden key, and ViewGroup.getChildAt returns null for an
        // out-of-range index, so a missing column yields null.
        return fragment.columnContainer.getChildAt(headerKeys(fragment).indexOf(key));
    }

    private static String firstSymbol(PropertiesFragment fragment) {
        // Position 0 must be laid out, otherwise the holder is null.
        RecyclerView.ViewHolder holder = fragment.headerRecycler.findViewHolderForAdapterPosition(0);
        return ((TextView) holder.itemView.findViewById(R.id.symbol_cell)).getText().toString();
    }

    private static ViewGroup firstRow(PropertiesFragment fragment) {
        return (ViewGroup) fragment.elementRecycler.findViewHolderForAdapterPosition(0).itemView;
    }

    private static View cell(ViewGroup row, PropertyKey key) {
        for (int i = 0; i < row.getChildCount(); i++) {
            // Comparing by identity is enough for enum constants. The method returns null when the
            // row has no cell for the key.
            if (row.getChildAt(i).getTag() == key) {
                return row.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tableListsAllElementsWithTheSavedColumns() {
        // The saved order names three columns, so only those are shown, in that order. With
        // temperature set to false, the titles come from the Fahrenheit and pounds-per-cubic-foot
        // strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("column_order", "meltingPoint,designation,density").putBoolean("temperature", false).commit();
        MainPSEActivity activity = AppStart.start();
        PropertiesFragment fragment = open(activity);

        assertEquals(Arrays.asList(PropertyKey.meltingPoint, PropertyKey.designation, PropertyKey.density), headerKeys(fragment));
        assertEquals(activity.getString(R.string.mp_fahrenheit), title(fragment, 0));
        assertEquals(activity.getString(R.string.density_lb_per_cubic_foot), title(fragment, 2));
        // Both recyclers list every element of the cache, one row each, and each row holds one
        // cell per visible column.
        int count = PSEApplication.getElementsCacheFrom(activity).elements.length;
        assertEquals(count, fragment.elementRecycler.getAdapter().getItemCount());
        assertEquals(count, fragment.headerRecycler.getAdapter().getItemCount());
        ViewGroup row = firstRow(fragment);
        assertEquals(3, row.getChildCount());
        assertEquals("H", firstSymbol(fragment));
        assertEquals("Hydrogen", ((TextView) cell(row, PropertyKey.designation)).getText().toString());
        // -259.14 °C in °F
        assertEquals("-434.45", ((TextView) cell(row, PropertyKey.meltingPoint)).getText().toString());
        // The licence check answers unlicensed: the footer stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.footer_licensed).getVisibility());
    }

    @Test
    public void headerTapsSortByMeltingPointUpThenDown() {
        // The controller is kept so the activity can be paused and resumed later in the test.
        ActivityController<MainPSEActivity> controller = Robolectric.buildActivity(MainPSEActivity.class).setup();
        MainPSEActivity activity = AppStart.settle(controller.get());
        PropertiesFragment fragment = open(activity);
        ChemicalElement lowest = null;
        ChemicalElement highest = null;
        // The expected first rows come from scanning the cache and skipping NaN melting points,
        // which the comparator places last in either direction.
        for (ChemicalElement e : PSEApplication.getElementsCacheFrom(activity).elements) {
            if (!Double.isNaN(e.meltingPoint)) {
                if (lowest == null || e.meltingPoint < lowest.meltingPoint) {
                    lowest = e;
                }
                if (highest == null || e.meltingPoint > highest.meltingPoint) {
                    highest = e;
                }
            }
        }

        View header = headerCell(fragment, PropertyKey.meltingPoint);
        // The first tap sorts ascending and shows the up arrow. The second tap reverses to
        // descending, shows the down arrow and makes the up arrow invisible rather than gone.
        header.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(lowest.elementSymbol, firstSymbol(fragment));
        assertEquals(View.VISIBLE, header.findViewById(R.id.arrow_up).getVisibility());

        header.performClick();
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(highest.elementSymbol, firstSymbol(fragment));
        assertEquals(View.VISIBLE, header.findViewById(R.id.arrow_down).getVisibility());
        assertEquals(View.INVISIBLE, header.findViewById(R.id.arrow_up).getVisibility());

        // After a resume the rebuilt header keeps the down arrow.
        controller.pause().resume();
        AppStart.idle(Duration.ofSeconds(1));
        // The header cells are new views after the resume, so the cell is looked up again, and the
        // down arrow must be restored on the new view.
        View rebuilt = headerCell(fragment, PropertyKey.meltingPoint);
        assertNotSame(header, rebuilt);
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.arrow_down).getVisibility());
        assertEquals(View.INVISIBLE, rebuilt.findViewById(R.id.arrow_up).getVisibility());
    }

    @Test
    public void touchingARowHighlightsItAndTheColumn() {
        PropertiesFragment fragment = open(AppStart.start());
        ViewGroup row = firstRow(fragment);
        View meltCell = cell(row, PropertyKey.meltingPoint);
        long now = SystemClock.uptimeMillis();
        // A down event 2 px inside the melting point cell, with no up event, is enough to mark the
        // row and the column.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, meltCell.getX() + 2, 5, 0));
        AppStart.idle(Duration.ofSeconds(1));

        // Only the matching header cell is activated. The row is fetched again after idling, and
        // both its value cell and the symbol cell of the same position are selected.
        assertTrue(headerCell(fragment, PropertyKey.meltingPoint).isActivated());
        assertFalse(headerCell(fragment, PropertyKey.designation).isActivated());
        assertTrue(cell(firstRow(fragment), PropertyKey.meltingPoint).isSelected());
        assertTrue(fragment.headerRecycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.symbol_cell).isSelected());
    }

    @Test
    public void tapOnTheNameCellOpensTheElementDetails() {
        MainPSEActivity activity = AppStart.start();
        PropertiesFragment fragment = open(activity);
        // Clicking the name cell of the first row opens the detail dialog for H, with its symbol
        // passed under EXTRA_ELEMENT1_KEY.
        cell(firstRow(fragment), PropertyKey.designation).performClick();
        AppStart.idle(Duration.ofSeconds(1));

        ElementDetailFragment detail = activity.dialogHelper.dialog;
        assertNotNull(detail);
        assertTrue(detail.isAdded());
        assertEquals("H", detail.getArguments().getString("EXTRA_ELEMENT1_KEY"));
    }

    @Test
    public void columnHiddenInTheChooserIsGoneAfterReopening() {
        MainPSEActivity activity = AppStart.start();
        PropertiesFragment fragment = open(activity);
        // The button with id calendar_button opens the column chooser, a ChoiceDialog whose list
        // is the first child of its content view.
        fragment.getView().findViewById(R.id.calendar_button).performClick();
        AppStart.idle(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChoiceDialog);
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        int position = ((ChoiceDialog) dialog).items.indexOf(PropertyKey.density);
        ((SelectableViewHolder) list.findViewHolderForAdapterPosition(position)).checkView.performClick();
        dialog.dismiss();
        AppStart.idle(Duration.ofSeconds(1));
        assertFalse(headerKeys(fragment).contains(PropertyKey.density));

        // Switching away and opening the table again rebuilds it from the stored order. The symbol
        // key is never among these columns, as the parseOrder test shows, so hiding density leaves
        // two fewer than all keys, and each row has as many cells as there are header cells.
        activity.showFragment("PSE", 0, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
        fragment = open(activity);
        List<PropertyKey> keys = headerKeys(fragment);
        assertFalse(keys.contains(PropertyKey.density));
        assertEquals(PropertyKey.values().length - 2, keys.size());
        assertEquals(keys.size(), firstRow(fragment).getChildCount());
    }

    /**
     * Builds a bare element. Integer.MIN_VALUE for the year and NaN for the density are the values
     * the comparator treats as missing.
     */
    private static ChemicalElement element(int number, String symbol, String name) {
        ChemicalElement e = new ChemicalElement(number);
        e.elementSymbol = symbol;
        e.designation = name;
        e.yearOfDiscovery = Integer.MIN_VALUE;
        e.density = Double.NaN;
        return e;
    }

    private static List<ChemicalElement> sorted(PropertyKey key, boolean ascending, ChemicalElement... elements) {
        // The elements are sorted as a copy, so the varargs array stays as passed.
        List<ChemicalElement> list = new ArrayList<>(Arrays.asList(elements));
        list.sort(new FieldComparator(key, ascending));
        return list;
    }

    @Test
    public void comparatorSortsTextColumnsByTheirOwnField() {
        // Symbols and names are set opposite to each other so the result shows which field a key
        // sorts on. By symbol, b (Aa) comes first; by name, a (Aa) comes first; by atomic number
        // descending, 2 (b) comes first.
        ChemicalElement a = element(1, "Zz", "Aa");
        ChemicalElement b = element(2, "Aa", "Zz");
        assertEquals(Arrays.asList(b, a), sorted(PropertyKey.symbol, true, a, b));
        assertEquals(Arrays.asList(a, b), sorted(PropertyKey.designation, true, a, b));
        assertEquals(Arrays.asList(b, a), sorted(PropertyKey.atomicNumber, false, a, b));
    }

    @Test
    public void comparatorPutsMissingValuesLastInBothDirections() {
        ChemicalElement known = element(1, "A", "A");
        ChemicalElement larger = element(2, "B", "B");
        ChemicalElement missing = element(3, "C", "C");
        known.meltingPoint = -10;
        larger.meltingPoint = 100;
        known.yearOfDiscovery = 1800;
        larger.yearOfDiscovery = 1900;
        // The inputs arrive in mixed orders, so the results cannot come from the sort leaving them
        // in place. Missing values stay last in both directions for doubles and years, and, once
        // the nulls below are set, for names and symbols too.
        assertEquals(Arrays.asList(known, larger, missing), sorted(PropertyKey.meltingPoint, true, missing, larger, known));
        assertEquals(Arrays.asList(larger, known, missing), sorted(PropertyKey.meltingPoint, false, missing, known, larger));
        assertEquals(Arrays.asList(known, larger, missing), sorted(PropertyKey.yearOfDiscovery, true, missing, larger, known));
        assertEquals(Arrays.asList(larger, known, missing), sorted(PropertyKey.yearOfDiscovery, false, missing, known, larger));
        missing.designation = null;
        missing.elementSymbol = null;
        assertEquals(Arrays.asList(known, larger, missing), sorted(PropertyKey.designation, true, known, missing, larger));
        assertEquals(Arrays.asList(known, larger, missing), sorted(PropertyKey.symbol, true, known, missing, larger));

        // A density per litre compares in the per-cubic-centimetre scale.
        known.density = 0.5;
        known.densityUnit = "g/cm<sup>3</sup>";
        larger.density = 1.429;
        larger.densityUnit = "g/l";
        // 1.429 g/l is 0.001429 g/cm³, which is below 0.5 g/cm³, so larger sorts before known in
        // ascending order.
        assertEquals(Arrays.asList(larger, known, missing), sorted(PropertyKey.density, true, known, missing, larger));
    }

    @Test
    public void columnOrderListsNamedColumnsFirstAndHidesTheRest() {
        // Named keys come first in the given order and unknown names are skipped. symbol is left
        // out of the list entirely. The remaining keys follow but are marked not visible, so
        // atomicNumber, which is not named, comes third and is hidden.
        List<PropertyKey> keys = PropertyKey.parseOrder("meltingPoint,unknown,designation,symbol");
        assertEquals(PropertyKey.values().length - 1, keys.size());
        assertEquals(Arrays.asList(PropertyKey.meltingPoint, PropertyKey.designation, PropertyKey.atomicNumber),
                keys.subList(0, 3));
        assertFalse(keys.contains(PropertyKey.symbol));
        assertTrue(PropertyKey.meltingPoint.visible && PropertyKey.designation.visible);
        assertFalse(PropertyKey.atomicNumber.visible);

        // A null order makes every key visible again.
        PropertyKey.parseOrder(null);
        for (PropertyKey key : PropertyKey.values()) {
            assertTrue(key.visible);
        }
    }
}
