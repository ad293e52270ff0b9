/*
 * Recursive-descent parser. parse() splits the formula at each '*', parseItems() reads one part
 * and calls itself for each bracket, and parseNumber() reads the count after any item or '*'. All
 * three move the shared position cursor over the shared formula string. The first error goes
 * through fail(), which records the index and message; from then on every caller returns false at
 * once, so no partial tree is kept.
 */
package app.formula;

import java.util.ArrayList;
import java.util.List;

import app.chemistry.ChemicalElement;
import app.chemistry.FormulaPart;
import app.data.ElementDatabase;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

/**
 * Parses the molar mass calculator's formula into a FormulaPart tree:
 * <pre>
 * formula = part { '*' [coefficient] part }
 * part    = item { item }
 * item    = ( symbol | '(' part ')' | '[' part ']' ) [count]
 * symbol  = a capital letter and an optional small letter, known to the element data
 * </pre>
 * Counts and coefficients are whole numbers without a leading zero. parts.get(0) is the root
 * group (kind 3); it holds the first part's items and, for each part after a '*', a group of
 * kind 3 whose count is the coefficient. Brackets give groups of kind 1 "( )" and kind 2 "[ ]",
 * elements give leaves of kind 0. For example, CuSO4*5H2O gives Cu, S, O4 and 5 x (H2, O).
 */
public final class FormulaParser {
	public final MainPSEActivity activity;
	public ElementDatabase elementDatabase;
	/**
	 * Raw list; after a successful parse it holds exactly one element, the root FormulaPart.
	 */
	public ArrayList parts = new ArrayList();
	public String errorMessage;
	// -1 when there is nothing to point at, else the index of the failing character.
	public int errorIndex = -1;
	private String formula;
	/**
	 * Index of the next unread character in formula; only the parse methods move it, and only
	 * forward.
	 */
	private int position;

	public FormulaParser(MainPSEActivity activity) {
		this.activity = activity;
	}

	/**
	 * Adds every character from first to last, both included.
	 */
	public static void addCharRange(List<Character> characters, char first, char last) {
		// E.g. 'a' to 'c' adds a, b and c in that order; when first is after last, nothing is
		// added.
		for (char c = first; c <= last; c++) {
			characters.add(Character.valueOf(c));
		}
	}

	/**
	 * Returns true when the whole formula is valid. Each call starts afresh: on success parts
	 * holds the new root and errorMessage is null; on failure parts is empty and errorMessage and
	 * errorIndex tell what failed where.
	 */
	public boolean parse(String formula) {
		// Clears every result and the cursor, so an earlier call, failed or not, leaves nothing
		// behind.
		this.parts = new ArrayList();
		this.errorMessage = null;
		this.errorIndex = -1;
		this.formula = formula;
		this.position = 0;
		// The element data is fetched on the first parse and kept for later calls on the same
		// parser.
		if (this.elementDatabase == null) {
			this.elementDatabase = PSEApplication.getElementsCacheFrom(this.activity);
		}
		// Index -1: an empty formula has no character to point at.
		if (formula.isEmpty()) {
			return fail(-1, R.string.formula_error_empty);
		}
		FormulaPart root = new FormulaPart(3);
		FormulaPart part = root;
		// Index of the last '*' read, used to point at a trailing '*' with nothing after it; e.g.
		// "H2O*" fails at index 3.
		int starIndex = -1;
		while (true) {
			if (!parseItems(part)) {
				return false;
			}
			if (part.children.isEmpty()) {
				// nothing between the start or a '*' and what follows
				if (this.position >= formula.length()) {
					// At the end, only a '*' can have left the part empty, because the empty
					// formula has already been rejected.
					return fail(starIndex, R.string.formula_error_star);
				}
				// Otherwise the empty part stopped at a '*' (e.g. "**" fails at 0) or at a closing
				// bracket (e.g. ")H" fails at 0), and the index points at that character.
				char next = formula.charAt(this.position);
				return fail(this.position, next == '*' ? R.string.formula_error_star : R.string.formula_error_bracket, next);
			}
			if (this.position >= formula.length()) {
				break;
			}
			// parseItems stops at the end, at a '*' or at a closing bracket
			char next = formula.charAt(this.position);
			// At this level, a ')' or ']' has no matching opener; e.g. "H2)" fails at index 2.
			if (next != '*') {
				return fail(this.position, R.string.formula_error_bracket, next);
			}
			// Keeps the '*' index and steps past it, so parseNumber reads the coefficient right
			// after it; e.g. "*5H2O" gives the new group count 5.
			starIndex = this.position++;
			part = new FormulaPart(3);
			part.count = parseNumber();
			// -1 means parseNumber has already recorded the error.
			if (part.count < 0) {
				return false;
			}
			// The coefficient group is added to the root before its items are read; if they then
			// fail, nothing is kept, because parts stays empty.
			root.children.add(part);
		}
		this.parts.add(root);
		return true;
	}

	/**
	 * Adds items to group until the end of the formula, a '*' or a closing bracket.
	 */
	private boolean parseItems(FormulaPart group) {
		while (this.position < this.formula.length()) {
			int start = this.position;
			char c = this.formula.charAt(start);
			FormulaPart item;
			if (c >= 'A' && c <= 'Z') {
				this.position++;
				// Takes at most one small letter, so "Cl2" reads the symbol "Cl", while "CO" reads
				// "C" and then "O".
				if (this.position < this.formula.length() && this.formula.charAt(this.position) >= 'a' && this.formula.charAt(this.position) <= 'z') {
					this.position++;
				}
				String symbol = this.formula.substring(start, this.position);
				// Exact, case-sensitive lookup; on failure the message names the whole symbol
				// read, and the index points at its capital letter.
				ChemicalElement element = this.elementDatabase.symbolIndex.get(symbol);
				if (element == null) {
					return fail(start, R.string.formula_error_unknown_symbol, symbol);
				}
				item = new FormulaPart(0);
				item.element = element;
			} else if (c == '(' || c == '[') {
				this.position++;
				// Kind 1 for '(' and 2 for '['; the recursive call stops at the first ')', ']' or
				// '*' and leaves position on it.
				item = new FormulaPart(c == '(' ? 1 : 2);
				if (!parseItems(item)) {
					return false;
				}
				// The formula ended inside a bracket, so the error points at the opening bracket;
				// e.g. "(H2" fails at 0.
				if (this.position >= this.formula.length()) {
					return fail(start, R.string.formula_error_bracket, c);
				}
				char close = this.formula.charAt(this.position);
				// A '*' cannot appear inside brackets; e.g. "(H*O)" fails at index 2.
				if (close == '*') {
					return fail(this.position, R.string.formula_error_star);
				}
				// A wrong closer fails at the closer itself; e.g. "(H]" fails at index 2.
				if (close != (c == '(' ? ')' : ']')) {
					return fail(this.position, R.string.formula_error_bracket, close);
				}
				// Empty brackets such as "()" fail at the closing character; this check runs only
				// once the pair is known to match.
				if (item.children.isEmpty()) {
					return fail(this.position, R.string.formula_error_character, close);
				}
				this.position++;
			} else if (c == ')' || c == ']' || c == '*') {
				return true;
			} else {
				return fail(start, R.string.formula_error_character, c);
			}
			// Elements and bracket groups alike take an optional count after them; e.g. "(OH)2"
			// gives the group count 2.
			item.count = parseNumber();
			if (item.count < 0) {
				return false;
			}
			group.children.add(item);
		}
		return true;
	}

	/**
	 * Reads the count at the current position: 1 when there is none, -1 after an error.
	 */
	private int parseNumber() {
		// No digit means an implied count of 1, not an error.
		if (!isDigitAt(this.position)) {
			return 1;
		}
		// A leading zero is rejected, which also rules out a count of 0; e.g. "H0" and "H02" both
		// fail at the '0'.
		if (this.formula.charAt(this.position) == '0') {
			fail(this.position, R.string.formula_error_character, '0');
			return -1;
		}
		// A long accumulator lets the check below see values past the int range before they are
		// cut down.
		long number = 0;
		while (isDigitAt(this.position)) {
			number = number * 10 + (this.formula.charAt(this.position) - '0');
			// Checked after every digit: "2147483647" is accepted, while "2147483648" fails at its
			// last digit.
			if (number > Integer.MAX_VALUE) {
				fail(this.position, R.string.formula_error_number);
				return -1;
			}
			this.position++;
		}
		return (int) number;
	}

	private boolean isDigitAt(int index) {
		return index < this.formula.length() && this.formula.charAt(index) >= '0' && this.formula.charAt(index) <= '9';
	}

	private boolean fail(int index, int messageId, Object... arguments) {
		this.errorIndex = index;
		// Formats the string resource with the arguments, such as the unknown symbol or the
		// character that failed.
		this.errorMessage = this.activity.getString(messageId, arguments);
		return false;
	}
}
