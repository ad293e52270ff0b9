/*
 * Parses formulas with a FormulaParser built on the started activity. Each test checks either the
 * summed composition or the error's index and message. The parser keeps state between calls: parts
 * holds the result, while errorIndex and errorMessage describe the last failure and are reset by
 * the next successful parse. composition puts the first part's flattened entries into a TreeMap,
 * so its string is sorted by symbol.
 */
package app.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chemistry.ElementGroupEntry;
import app.chemistry.FormulaPart;
import com.misalia.pte.AppStart;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.R;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The formula grammar, on the element data the app loads at its start. */
@RunWith(RobolectricTestRunner.class)
public class FormulaParserTest {
    private MainPSEActivity activity;
    private FormulaParser parser;

    @Before
    public void startApp() {
        activity = AppStart.start();
        parser = new FormulaParser(activity);
    }

    /** Parses and returns the flattened composition as "symbol=count" pairs in symbol order. */
    private String composition(String formula) {
        assertTrue(formula + ": " + parser.errorMessage, parser.parse(formula));
        Map<String, Integer> counts = new TreeMap<>();
        // put overwrites, so this relies on flatten giving each symbol once with its total;
        // CH3COOH must yield a single C=2 entry.
        for (Object entry : ((FormulaPart) parser.parts.get(0)).flatten()) {
            counts.put(((ElementGroupEntry) entry).symbol, ((ElementGroupEntry) entry).count);
        }
        return counts.toString();
    }

    private void assertError(String formula, int index, String message) {
        assertFalse(formula, parser.parse(formula));
        assertEquals(formula, index, parser.errorIndex);
        assertEquals(formula, message, parser.errorMessage);
    }

    @Test
    public void symbolsAndCounts() {
        assertEquals("{C=12, H=22, O=11}", composition("C12H22O11"));
        assertEquals("{Co=1}", composition("Co"));
        assertEquals("{C=1, O=1}", composition("CO"));
        // Repeated symbols add up: C 1+1, H 3+1, O 1+1.
        assertEquals("{C=2, H=4, O=2}", composition("CH3COOH"));
    }

    @Test
    public void nestedGroups() {
        assertEquals("{Ca=1, H=2, O=2}", composition("Ca(OH)2"));
        // Counts multiply through each bracket: (CN)6 gives C6 and N6 inside the square bracket.
        assertEquals("{C=6, Fe=1, K=4, N=6}", composition("K4[Fe(CN)6]"));
        assertEquals("{H=6}", composition("((H)2)3"));
    }

    @Test
    public void adductsWithCoefficients() {
        // A coefficient after the star multiplies the whole adduct: 5H2O adds H10 and O5, so O is
        // 4+5=9.
        assertEquals("{Cu=1, H=10, O=9, S=1}", composition("CuSO4*5H2O"));
        assertEquals("{C=1, H=2, Na=2, O=4}", composition("Na2CO3*H2O"));
        assertEquals("{Ca=1, H=6, O=7, S=1}", composition("CaSO4*2H2O*H2O"));
    }

    @Test
    public void unknownSymbolPointsAtItsCapital() {
        // The index is that of the symbol's capital: X at 1, Q at 3.
        assertError("HXxO", 1, activity.getString(R.string.formula_error_unknown_symbol, "Xx"));
        assertError("Cu2Q", 3, activity.getString(R.string.formula_error_unknown_symbol, "Q"));
        // a new parse forgets the failed one
        assertEquals("{H=2, O=1}", composition("H2O"));
        assertNull(parser.errorMessage);
        assertEquals(-1, parser.errorIndex);
        assertEquals(1, parser.parts.size());
    }

    @Test
    public void unbalancedBracketPointsAtTheBracket() {
        // An unclosed bracket points at its opener, while a stray or mismatched closer points at
        // itself, as ] at 6 does.
        assertError("Ca(OH", 2, activity.getString(R.string.formula_error_bracket, '('));
        assertError("H2O)", 3, activity.getString(R.string.formula_error_bracket, ')'));
        assertError("[Fe(CN]", 6, activity.getString(R.string.formula_error_bracket, ']'));
    }

    @Test
    public void misplacedStarPointsAtTheStar() {
        String message = activity.getString(R.string.formula_error_star);
        assertError("*H2O", 0, message);
        assertError("H2O*", 3, message);
        // A star followed only by a number is as misplaced as a trailing one.
        assertError("H2O*5", 3, message);
        assertError("H2O**H", 4, message);
        // A star inside brackets is rejected at the star.
        assertError("Cu(SO4*H2O)", 6, message);
    }

    @Test
    public void otherCharactersAndNumbers() {
        assertError("2H", 0, activity.getString(R.string.formula_error_character, '2'));
        assertError("H0", 1, activity.getString(R.string.formula_error_character, '0'));
        assertError("Cur", 2, activity.getString(R.string.formula_error_character, 'r'));
        // An empty group fails on its closing bracket.
        assertError("()", 1, activity.getString(R.string.formula_error_character, ')'));
        // The error lands on the tenth digit, at index 10: nine nines, 999999999, are below
        // Integer.MAX_VALUE, and ten are above it.
        assertError("H99999999999", 10, activity.getString(R.string.formula_error_number));
    }
}
