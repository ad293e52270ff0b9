/*
 * Exercises the molar mass calculator through its own on-screen keyboard. Each test opens the
 * calculator from the side menu, types by clicking key buttons found by their label, and reads the
 * formula input, the status line, the result and the composition list. A formula is evaluated as
 * it is typed, with the status showing the mass or an error. '=' switches to a result view that
 * hides the keyboard until the input is tapped again. The keyboard enables only the keys that can
 * follow the current text, and it disables '=' while an error is shown.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.periodic.settings.SidePanel;
import app.pse.ui.SuggestionAdapter;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The molar mass calculator, opened from the main menu and typed on its own keyboard. */
@RunWith(RobolectricTestRunner.class)
public class MolarMassTest {
    private MainPSEActivity activity;
    private MolarMassFragment fragment;

    @Before
    public void openCalculator() {
        // a touch screen: the window starts in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = AppStart.start();
        // The menu row is found by its icon resource, and the calculator is then read from the
        // activity field, which must be set by the time tapMenuRow returns.
        SidePanel.tapMenuRow(activity, R.drawable.ic_molar_mass_a);
        fragment = activity.molarMassFragment;
    }

    /** Taps the keyboard key labelled with the given character. */
    private void tap(char label) {
        // The 100 ms idle lets the input, the status and the key states update before the next tap
        // or assertion.
        key(label).performClick();
        AppStart.idle(Duration.ofMillis(100));
    }

    private Button key(char label) {
        // Each entry of keyButtons is cast to Button and matched on the first character of its
        // label. The tests tap lowercase labels, and the input shows capitals where a symbol
        // begins, so h, 2, o gives H2O.
        for (Object key : fragment.keyboard.keyButtons) {
            if (((Button) key).getText().charAt(0) == label) {
                return (Button) key;
            }
        }
        // A missing label fails the test at once instead of returning null.
        throw new AssertionError("no key " + label);
    }

    private String input() {
        return fragment.formulaInput.getText().toString();
    }

    @Test
    public void typedFormulaGivesMassAndComposition() {
        // The system soft keyboard stays off for the input, because typing goes through the
        // fragment's own keyboard.
        assertFalse(fragment.formulaInput.getShowSoftInputOnFocus());
        tap('h');
        tap('2');
        tap('o');
        assertEquals("H2O", input());
        // The status shows the running mass while the formula is typed. The pattern fixes 18.01
        // and accepts any three further digits, so the exact rounding of H2O's mass does not
        // matter.
        assertTrue(fragment.statusView.getText().toString(), fragment.statusView.getText().toString().matches("18\\.01\\d{3} g/mol"));

        tap('=');
        assertTrue(fragment.resultView.getText().toString().matches("18\\.01\\d{3} g/mol"));
        assertEquals(View.GONE, fragment.keyboard.getVisibility());
        assertEquals(View.VISIBLE, fragment.clearButton.getVisibility());
        RecyclerView rows = fragment.suggestionList;
        SuggestionAdapter adapter = (SuggestionAdapter) rows.getAdapter();
        // H2O gives two composition rows, with hydrogen first: count 2 and a share starting 11.19,
        // which matches 2 × 1.008 / 18.015 as a percentage.
        assertEquals(2, adapter.getItemCount());
        // The holder is created and bound by hand through the adapter, so the check does not
        // depend on the list having been laid out.
        SuggestionAdapter.RowHolder row = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("H", row.symbolView.getText().toString());
        assertEquals("2", row.countView.getText().toString());
        assertTrue(row.shareView.getText().toString(), row.shareView.getText().toString().startsWith("11.19"));

        // tapping the input returns to typing
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, make a tap, and both events use the current
        // uptime.
        fragment.formulaInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fragment.formulaInput.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, fragment.keyboard.getVisibility());
    }

    @Test
    public void onlyKeysThatCanFollowAreEnabled() {
        assertTrue(key('h').isEnabled());
        // On empty input a capital starter such as h is enabled, while a closing bracket is not.
        assertFalse(key(')').isEnabled());
        tap('c');
        assertEquals("C", input());
        // small letters of symbols beginning with C, counts, brackets and '='
        assertTrue(key('l').isEnabled());
        assertTrue(key('u').isEnabled());
        assertFalse(key('b').isEnabled());
        assertTrue(key('4').isEnabled());
        assertTrue(key('(').isEnabled());
        assertFalse(key(')').isEnabled());
        assertTrue(key('=').isEnabled());
        // shift gives the capitals of a new element
        fragment.keyboard.shiftKey.performClick();
        assertTrue(key('b').isEnabled());
    }

    @Test
    public void errorHighlightsTheFailingCharacter() {
        tap('h');
        tap('2');
        tap('x');
        assertEquals("H2X", input());
        assertEquals(activity.getString(R.string.formula_error_unknown_symbol, "X"), fragment.statusView.getText().toString());
        Spanned text = fragment.formulaInput.getText();
        // The error span covers only the X at index 2. Its colour is the input's highlight colour
        // with the alpha byte forced to fully opaque.
        ForegroundColorSpan[] spans = text.getSpans(2, 3, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFF000000 | (0xFFFFFF & fragment.formulaInput.getHighlightColor()), spans[0].getForegroundColor());
        assertEquals(2, text.getSpanStart(spans[0]));

        // Backspace removes the X, after which '*' produces its own error message.
        fragment.backspaceButton.performClick();
        tap('*');
        assertEquals(activity.getString(R.string.formula_error_star), fragment.statusView.getText().toString());
        // '=' would follow a '*' but not while an error is shown
        assertFalse(key('=').isEnabled());
    }

    @Test
    public void backspaceDeletesAndClearEmpties() {
        tap('n');
        tap('a');
        tap('c');
        tap('l');
        assertEquals("NaCl", input());
        // The fragment's backspace button and the keyboard's keyDelete key each remove one
        // character, so NaCl becomes NaC and then Na.
        fragment.backspaceButton.performClick();
        assertEquals("NaC", input());
        fragment.keyboard.findViewById(R.id.keyDelete).performClick();
        assertEquals("Na", input());

        tap('=');
        // Clear after '=' resets the whole screen: the input and status are empty, the keyboard is
        // back, and the clear and backspace buttons are hidden.
        fragment.clearButton.performClick();
        assertEquals("", input());
        assertEquals("", fragment.statusView.getText().toString());
        assertEquals(View.VISIBLE, fragment.keyboard.getVisibility());
        assertEquals(View.GONE, fragment.clearButton.getVisibility());
        assertEquals(View.GONE, fragment.backspaceButton.getVisibility());
    }
}
