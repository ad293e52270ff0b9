/*
 * Exercises the periodic table screen of a freshly started app: touching cells, switching the
 * fragment's modes, and what the custom table view draws in each mode. touch turns an element into
 * view coordinates from the cell size, origin and scale, then dispatches a MotionEvent. Drawn runs
 * the view's onDraw into a recording Canvas and maps each drawing call back to the element whose
 * cell it lands in. Tests can then assert which tile index, circle radius, text or picture each
 * element got. Each Drawn is one snapshot, so any state change must happen before it is built.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.Views.PseView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chemistry.ChemicalElement;
import app.chemistry.SortableLabel;

/** The periodic table screen through the app's own start: modes, touch, tooltip, banner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h640dp-land-mdpi")
public class TableScreenTest {

    /**
     * Runs a linear search by symbol over the fragment's element list; a missing symbol fails the
     * test with an AssertionError naming it.
     */
    static ChemicalElement element(MainPSEActivity activity, String symbol) {
        for (ChemicalElement e : activity.pseFragment.settings.elements) {
            if (symbol.equals(e.elementSymbol)) return e;
        }
        throw new AssertionError(symbol);
    }

    /** Sends one touch event to the middle of the element's cell as drawn (or to the view's corner for null). */
    static void touch(PseView view, int action, ChemicalElement e) {
        // Cells repeat every elementWidth + elementGap units. Adding half an offset aims near the
        // middle of column subshellIndex and row blockNumber, rows after 6 are shifted by rowGap,
        // and the sum is scaled to view pixels. For example, with an offset of 42, origin.x of 10
        // and scale 0.5, column 3 gives x = 0.5 × (10 + 3.5 × 42) = 78.5.
        float offset = PseView.elementWidth + PseView.elementGap;
        float x = e == null ? 0 : view.scale * (view.origin.x + (e.subshellIndex + 0.5f) * offset);
        float y = e == null ? 0 : view.scale * (view.origin.y + (e.blockNumber + 0.5f) * offset + (e.blockNumber > 6 ? PseView.rowGap : 0));
        // Down time and event time are 0 with no meta state; the event is recycled after dispatch
        // because obtain draws it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Switches the table fragment to the given mode and idles a second so the change is applied
     * before anything is drawn or asserted.
     */
    static void mode(MainPSEActivity activity, int mode) {
        activity.showFragment("PSE", mode, false, false, null);
        AppStart.idle(Duration.ofSeconds(1));
    }

    /** Records what the table draws: the tile, circle radius and number text of each cell, by element. */
    static final class Drawn extends Canvas {
        final PseView view;
        final Map<ChemicalElement, Integer> tile = new HashMap<>();
        final Map<ChemicalElement, Float> radius = new HashMap<>();
        final Map<ChemicalElement, String> number = new HashMap<>();
        final Map<ChemicalElement, Bitmap> picture = new HashMap<>();

        /**
         * The 8×8 bitmap only gives the canvas a target, since the calls the tests inspect are
         * overridden. onDraw runs once here, so later view changes need a new Drawn.
         */
        Drawn(PseView view) {
            super(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            this.view = view;
            view.onDraw(this);
        }

        ChemicalElement at(float x, float y) {
            // Maps a point in unscaled table units, without origin or scale, to the cell that
            // holds it; points in the gaps or outside all cells give null. For example, with an
            // offset of 42 and a width of 40, x = 85 lies in column 2 (84 to 124), while x = 82
            // falls in the gap before it.
            float offset = PseView.elementWidth + PseView.elementGap;
            for (ChemicalElement e : view.data.elements) {
                float ex = e.subshellIndex * offset;
                float ey = e.blockNumber * offset + (e.blockNumber > 6 ? PseView.rowGap : 0);
                if (x >= ex && x < ex + PseView.elementWidth && y >= ey && y < ey + PseView.elementWidth) return e;
            }
            return null;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            // Probing one unit inside the top-left corner keeps a bitmap placed on the cell's
            // corner, or a hair before it through rounding, inside that cell.
            ChemicalElement e = at(dst.left + 1, dst.top + 1);
            // Bitmaps from the view's shared tile list are recorded by their index, and any other
            // bitmap in a cell counts as that cell's picture. Only this drawBitmap overload is
            // recorded.
            if (e != null && view.tileBitmaps.contains(bitmap)) tile.put(e, view.tileBitmaps.indexOf(bitmap));
            else if (e != null) picture.put(e, bitmap);
        }

        @Override
        public void drawCircle(float cx, float cy, float r, Paint paint) {
            // A circle outside every cell is stored under a null key, which HashMap allows.
            radius.put(at(cx, cy), r);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Probing one unit up and left keeps text whose origin sits on a cell's bottom or
            // right edge inside that cell. Only the first text in each cell is kept, so number
            // holds the earliest string drawn there.
            ChemicalElement e = at(x - 1, y - 1);
            if (e != null && !number.containsKey(e)) number.put(e, text);
        }
    }

    @Test
    public void touchingACellShowsItsElementAndTouchingOutsideHidesIt() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        ChemicalElement iron = element(activity, "Fe");

        // A press on iron fills the tooltip and the bubble and hides the banner; 26 is iron's
        // atomic number.
        touch(table.elementView, MotionEvent.ACTION_DOWN, iron);
        assertEquals(View.VISIBLE, table.tooltip.getVisibility());
        assertEquals(View.VISIBLE, table.bubble.getVisibility());
        assertEquals("Fe", table.bubbleName.getText().toString());
        assertEquals("26", table.bubbleBadge.getText().toString());
        assertEquals("Fe", table.bubbleValueView.getText().toString());
        assertTrue(table.detailText.getText().toString().startsWith(iron.designation + " - "));
        // The expected mass is formatted with the fragment's own locale, so both sides follow the
        // same number format.
        assertTrue(table.valueText.getText().toString().endsWith(iron.formatAtomicMass(table.getLocale())));
        assertEquals(View.GONE, table.bannerLayout.getVisibility());

        // A null element touches the view's corner at (0, 0), outside any cell, which must hide
        // both and clear the name.
        touch(table.elementView, MotionEvent.ACTION_MOVE, null);
        assertEquals(View.GONE, table.tooltip.getVisibility());
        assertEquals(View.GONE, table.bubble.getVisibility());
        assertEquals("", table.bubbleName.getText().toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h1024dp-port-mdpi")
    public void aTouchFindsTheElementDrawnThereWhenTheTableIsScaledDown() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        // The portrait screen must actually shrink the table, or the touch below would not test
        // the scaling.
        assertTrue(table.elementView.scale < 1);

        touch(table.elementView, MotionEvent.ACTION_DOWN, element(activity, "Fe"));
        assertEquals("Fe", table.bubbleName.getText().toString());
    }

    @Test
    public void eachModeShowsItsOwnPanelAndItsHeaderActionOpensTheGlossary() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        // modes and panels are parallel arrays: entry i names the only panel that mode i may show,
        // and null means none. all lists every panel checked on each pass.
        int[] modes = {1, 2, 3, 4, 5, 8, 6, 0};
        View[] panels = {table.notePanel, table.alertPanel, table.warningPanel, table.modePanel, table.infoPanel,
                table.hintPanel, null, table.bannerLayout};
        View[] all = {table.notePanel, table.alertPanel, table.warningPanel, table.modePanel, table.infoPanel,
                table.hintPanel, table.bannerLayout};
        for (int i = 0; i < modes.length; i++) {
            mode(activity, modes[i]);
            assertEquals(modes[i], table.getMode());
            for (View panel : all) {
                // Each panel is compared by reference with the expected one, so exactly one panel
                // is visible, or none for the null entry.
                assertEquals("mode " + modes[i], panel == panels[i] ? View.VISIBLE : View.GONE, panel.getVisibility());
            }
        }

        // After the header is brought up with the overlay hidden, its title and action label must
        // come from the string resources.
        activity.showFragment("PSE", 1, true, false, null);
        activity.setOverlayVisible(false);
        assertEquals(View.VISIBLE, table.headerLayout.getVisibility());
        assertEquals(activity.getString(R.string.header_tap_element), table.titleView.getText().toString());
        assertEquals(activity.getString(R.string.statistics_message), table.actionView.getText().toString());

        table.actionView.performClick();
        assertEquals(Integer.valueOf(5), activity.glossaryFragment.selectedId);
        assertEquals(1, activity.graphOptions.type);
        assertEquals(1, activity.graphOptions.index);
    }

    @Test
    public void theHeaderNamesTheFilterGroupAndItsCloseReturnsHome() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        activity.showFragment("PSE", 5, true, false, null);
        activity.setOverlayVisible(false);
        assertEquals(activity.getString(R.string.header_grey), table.titleView.getText().toString());
        String label = null;
        // The expected label is the glossary item with sort order 45. If several match the last
        // one wins, and if none matches the expected null fails the comparison.
        for (SortableLabel group : PSEApplication.getApplicationFrom(activity).getGlossary().items) {
            if (group.sortOrder == 45) label = group.label;
        }
        assertEquals(label, table.actionView.getText().toString());

        // Close must both hide the header and return the table to mode 0.
        table.headerLayout.findViewById(R.id.button_close).performClick();
        AppStart.idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, table.headerLayout.getVisibility());
        assertEquals(0, table.getMode());
    }

    @Test
    public void radiusModeScalesEachCircleToTheLargestRadius() {
        MainPSEActivity activity = AppStart.start();
        mode(activity, 1);
        Drawn drawn = new Drawn(activity.pseFragment.elementView);
        ChemicalElement caesium = element(activity, "Cs");
        ChemicalElement hydrogen = element(activity, "H");
        double largest = 0;
        // The search for the largest radius skips the entry numbered 350, so that entry cannot set
        // the scale.
        for (ChemicalElement e : activity.pseFragment.settings.elements) {
            if (e.atomicNumber != 350 && e.atomicRadius > largest) largest = e.atomicRadius;
        }
        // Each circle gets radius / largest × half the cell width, so the largest element's circle
        // spans the full cell width. For example, an element with a third of the largest radius
        // gets a circle whose radius is a sixth of the cell width.
        float half = PseView.elementWidth / 2;
        assertEquals(caesium.atomicRadius / largest * half, drawn.radius.get(caesium), 0.01);
        assertEquals(hydrogen.atomicRadius / largest * half, drawn.radius.get(hydrogen), 0.01);
        assertTrue(drawn.radius.get(hydrogen) < drawn.radius.get(caesium));
    }

    @Test
    public void stateModeDrawsAndNamesTheStateAtTheChosenTemperature() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        ChemicalElement mercury = element(activity, "Hg");
        mode(activity, 4);

        // Each Drawn below re-runs onDraw, so it sees the temperature as last set; the numbers
        // compared are indices into tileBitmaps.
        table.setTemperatureValue(25, true);
        assertEquals(34, (int) new Drawn(table.elementView).tile.get(mercury));
        touch(table.elementView, MotionEvent.ACTION_DOWN, mercury);
        assertEquals(activity.getString(R.string.stateliquid), table.valueText.getText().toString());

        // At -40, mercury's tile index changes and matches iron's, while neon's differs from both.
        table.setTemperatureValue(-40, false);
        assertEquals(-40, table.settings.temperature);
        assertEquals(33, (int) new Drawn(table.elementView).tile.get(mercury));
        assertEquals(33, (int) new Drawn(table.elementView).tile.get(element(activity, "Fe")));
        assertEquals(35, (int) new Drawn(table.elementView).tile.get(element(activity, "Ne")));
    }

    @Test
    public void discoveryModeShowsOnlyElementsFoundByTheYear() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        ChemicalElement iron = element(activity, "Fe");
        ChemicalElement neon = element(activity, "Ne");
        mode(activity, 6);

        // At zoom 1850, iron is drawn with the tile at its seriesCode index and neon with tile 0.
        table.setZoom(1850);
        Drawn drawn = new Drawn(table.elementView);
        assertEquals(iron.seriesCode, (int) drawn.tile.get(iron));
        assertEquals(0, (int) drawn.tile.get(neon));

        // After update mode 1, the first text in neon's cell must be its discovery year, and
        // plutonium still gets tile 0 at 1900.
        table.setUpdateMode(1);
        table.setZoom(1900);
        drawn = new Drawn(table.elementView);
        assertEquals(String.valueOf(neon.yearOfDiscovery), drawn.number.get(neon));
        assertEquals(0, (int) drawn.tile.get(element(activity, "Pu")));
    }

    @Test
    public void discovererModeTurnsThroughThePicturesAndNamesTheDiscoverers() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        ChemicalElement neon = element(activity, "Ne");
        mode(activity, 6);
        table.setUpdateMode(2);
        // The timer must exist, but the test runs refreshTask itself so each step happens at a
        // known point.
        assertNotNull(table.refreshTimer);
        table.refreshTask.run();
        int first = neon.discovererIndex;
        // assertSame requires getThumbnail to return the very bitmap instance the view drew, not
        // an equal copy.
        assertSame(neon.discoverers[first].getThumbnail(activity), new Drawn(table.elementView).picture.get(neon));
        table.refreshTask.run();
        // Each run advances the index by one and wraps; with two discoverers, index 1 goes back to
        // 0.
        assertEquals((first + 1) % neon.discoverers.length, neon.discovererIndex);

        touch(table.elementView, MotionEvent.ACTION_DOWN, neon);
        // The tooltip lists the first two discoverers one per line, so neon must have at least
        // two.
        assertEquals(neon.discoverers[0].name + "\n" + neon.discoverers[1].name, table.valueText.getText().toString());
        table.setUpdateMode(0);
    }

    @Test
    public void massModeLeavesTheSharedGreyTileAsItWas() {
        MainPSEActivity activity = AppStart.start();
        PseView view = activity.pseFragment.elementView;
        // Pixel (1, 1) of tile 0 is sampled before the mode switch; drawing in mode 3 must not
        // paint into that shared bitmap.
        int grey = view.tileBitmaps.get(0).getPixel(1, 1);
        mode(activity, 3);
        new Drawn(view);
        assertEquals(grey, view.tileBitmaps.get(0).getPixel(1, 1));
    }

    @Test
    public void theSpecialEntryHasItsBannerAndAnIconInTheTooltip() {
        MainPSEActivity activity = AppStart.start();
        ElementInfoFragment table = activity.pseFragment;
        ChemicalElement special = null;
        for (ChemicalElement e : table.settings.elements) {
            // If several entries have atomic number 350, the last one is kept.
            if (e.atomicNumber == 350) special = e;
        }
        assertNotNull(special);
        assertEquals(View.VISIBLE, table.bannerLayout.getVisibility());
        // The banner text must equal the special entry's classification.
        assertEquals(special.classification,
                ((android.widget.TextView) table.bannerLayout.findViewById(R.id.banner_item_text)).getText().toString());

        touch(table.elementView, MotionEvent.ACTION_DOWN, special);
        assertEquals(View.VISIBLE, table.detailIcon.getVisibility());
        assertEquals(View.GONE, table.detailsLayout.getVisibility());
        // intValue throws NullPointerException when no tile was recorded for the entry, so this
        // also requires that it was drawn from tileBitmaps.
        assertNotEquals(0, new Drawn(table.elementView).tile.get(special).intValue());
    }
}
