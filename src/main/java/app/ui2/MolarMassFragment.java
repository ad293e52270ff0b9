/*
 * Hosts the molar-mass calculator: an input field fed by a custom keyboard, a status line, and a
 * result panel with a per-element list. The keyboard offers only the characters that
 * refreshSuggestions allows after the current text, and FormulaInputWatcher parses on every edit.
 * updateButtons computes the mass once the user confirms. showSuggestions and setErrorMessage
 * switch between keyboard mode and result mode; each calls the other only with null, which does
 * not call back, so they cannot loop. Listeners are attached to the input in onResume and detached
 * in onPause.
 */
package app.ui2;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementGroupEntry;
import app.chemistry.FormulaPart;
import app.data.ElementDatabase;
import app.formula.FormulaParser;
import callbacks.MolarMassKeyCallback;
import app.pse.ui.SuggestionAdapter;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.Views.MolarMassKeyboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MolarMassFragment extends BaseFragment {
	public MolarMassKeyboard keyboard;
	public RecyclerView suggestionList;
	public ArrayList formulaParts;
	public boolean hasSuggestions;
	public TextView statusView;
	public LinearLayout formulaPanel;
	public LinearLayout buttonPanel;
	public TextView resultView;
	public boolean hasError;
	public FormulaInputWatcher inputWatcher;
	public EditText formulaInput;
	public FormulaParser formulaParser;
	public ImageView clearButton;
	public ImageView backspaceButton;

	@Override
	public final void onPause() {
		// Detaching here pairs with the attaching in onResume, so a pause/resume cycle never
		// registers the text watcher twice.
		FormulaInputWatcher formulaInputWatcher = this.inputWatcher;
		if (formulaInputWatcher.inputField != null) {
			formulaInputWatcher.inputField.setOnEditorActionListener(null);
			formulaInputWatcher.inputField.setOnKeyListener(null);
			formulaInputWatcher.inputField.removeTextChangedListener(formulaInputWatcher);
		}
		if ((this.getMainActivity() != null) && (this.getView() != null)) {
			this.getMainActivity().hideKeyboard(this.getView().getRootView());
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		trackScreen("Molar mass calc");
		FormulaInputWatcher formulaInputWatcher = this.inputWatcher;
		// The watcher's afterTextChanged and onKey read inputField, so it is set before any
		// listener is attached.
		formulaInputWatcher.inputField = this.formulaInput;
		formulaInputWatcher.inputField.addTextChangedListener(this.inputWatcher);
		this.inputWatcher.inputField.setOnEditorActionListener(this.inputWatcher);
		this.inputWatcher.inputField.setOnKeyListener(this.inputWatcher);
		refreshSuggestions();
	}

	@Override
	public final void onVisibilityChanged(boolean hidden) {
		// Refreshes the key set only when the fragment becomes visible with no result shown, so a
		// displayed result survives being hidden and shown again.
		if ((!hidden) && (this.hasSuggestions == false)) {
			refreshSuggestions();
		}
	}

	/**
	 * Empty input hides backspace and clear. Otherwise the text is parsed again: success switches
	 * to result mode with the mass text, and failure shows the parser's error and returns to
	 * keyboard mode.
	 */
	public final void updateButtons() {
		if (this.formulaInput.getText().length() == 0) {
			this.backspaceButton.setVisibility(View.GONE);
			this.clearButton.setVisibility(View.GONE);
		} else {
			String str = this.formulaInput.getText().toString();
			if (this.formulaParser.parse(str)) {
				showSuggestions(calculateMass());
			} else {
				setErrorMessage(this.formulaParser.errorMessage);
				showSuggestions(null);
			}
		}
	}

	/**
	 * Sums relativeAtomicMass times count over the flattened entries of the first parsed part, and
	 * stores those entries in formulaParts for the result list. It needs a successful parse so
	 * that parts.get(0) exists. For entries H×2 and O×1 with masses 1.008 and 15.999, it returns
	 * "18.01500 g/mol" in an English locale.
	 */
	public final String calculateMass() {
		double mass = 0;
		FormulaPart part = (FormulaPart) this.formulaParser.parts.get(0);
		this.formulaParts = new ArrayList(part.flatten());
		Iterator iterator = formulaParts.iterator();
		while (iterator.hasNext()) {
			ElementGroupEntry entry = (ElementGroupEntry) iterator.next();
			mass += entry.element.relativeAtomicMass * entry.count;
		}
		return String.format(getLocale(), "%.5f g/mol", mass);
	}

	public final void refreshSuggestions() {
		// Any shown result is dropped first, so the keyboard is visible before its key set is
		// replaced.
		this.showSuggestions(null);
		String formula = this.formulaInput.getText().toString();
		if (TextUtils.isEmpty(formula)) {
			this.backspaceButton.setVisibility(View.GONE);
			this.clearButton.setVisibility(View.GONE);
		} else {
			this.backspaceButton.setVisibility(View.VISIBLE);
		}
		FormulaParser parser = this.formulaParser;
		// collect the characters that may follow the current input
		ArrayList<Character> validCharacters = new ArrayList<>();
		if (TextUtils.isEmpty(formula)) {
			// The capitals come first, so the keyboard starts with shift on (setValidChars).
			FormulaParser.addCharRange(validCharacters, 'A', 'Z');
			validCharacters.add(Character.valueOf('('));
			validCharacters.add(Character.valueOf('['));
		} else {
			char lastChar = formula.charAt(formula.length() - 1);
			// Finds a trailing symbol: one capital letter, optionally followed by one lowercase
			// letter, at the very end. "NaC" gives "C", and "H2" gives none.
			Matcher matcher = Pattern.compile("([A-Z][a-z]?)$").matcher(formula);
			String symbolPrefix;
			if (matcher.find() && matcher.groupCount() > 0) {
				symbolPrefix = matcher.group(1);
			} else {
				symbolPrefix = "";
			}
			ChemicalElement element;
			// When the input ends in something other than a letter, a new element or a count digit
			// may follow.
			if (TextUtils.isEmpty(symbolPrefix)) {
				FormulaParser.addCharRange(validCharacters, 'A', 'Z');
				FormulaParser.addCharRange(validCharacters, '0', '9');
				element = null;
			} else {
				int length;
				if (symbolPrefix != null) {
					length = symbolPrefix.length();
				} else {
					length = 0;
				}
				ElementDatabase database = parser.elementDatabase;
				MainPSEActivity activity = parser.activity;
				// The parser's element database is loaded lazily from the application cache.
				if (database == null) {
					parser.elementDatabase = PSEApplication.getElementsCacheFrom(activity);
				}
				ChemicalElement[] elements = parser.elementDatabase.elements;
				// Offers each letter that extends the prefix toward a longer symbol. With prefix
				// "C", a symbol "Cl" adds 'l', and "C" itself adds nothing.
				for (ChemicalElement candidate : elements) {
					String symbol = candidate.elementSymbol;
					if (symbol.length() > length && (length == 0 || symbol.startsWith(symbolPrefix))) {
						validCharacters.add(Character.valueOf(symbol.charAt(length)));
					}
				}
				if (parser.elementDatabase == null) {
					parser.elementDatabase = PSEApplication.getElementsCacheFrom(activity);
				}
				element = parser.elementDatabase.symbolIndex.get(symbolPrefix);
				if (element != null) {
					FormulaParser.addCharRange(validCharacters, 'A', 'Z');
					FormulaParser.addCharRange(validCharacters, '0', '9');
				}
			}
			// After a complete element, a digit, a bracket or '*', groups and '*' may follow. ')'
			// and ']' are offered only while one is open and not directly after its opener, and
			// '=' only when all groups are balanced. For "(H2" the depth is 1, so ')' is offered
			// but '=' is not.
			if (element != null || "[()]*0123456789".contains(String.valueOf(lastChar))) {
				validCharacters.add(Character.valueOf('('));
				validCharacters.add(Character.valueOf('['));
				if (lastChar != '*') {
					validCharacters.add(Character.valueOf('*'));
				}
				int openParentheses = 0;
				int openBrackets = 0;
				for (char c : formula.toCharArray()) {
					openParentheses += c == '(' ? 1 : c == ')' ? -1 : 0;
					openBrackets += c == '[' ? 1 : c == ']' ? -1 : 0;
				}
				if (openParentheses > 0 && lastChar != '(') {
					validCharacters.add(Character.valueOf(')'));
				}
				if (openBrackets > 0 && lastChar != '[') {
					validCharacters.add(Character.valueOf(']'));
				}
				if (openParentheses == 0 && openBrackets == 0) {
					validCharacters.add(Character.valueOf('='));
				}
			}
		}
		// '=' is withheld while an error is shown.
		if (this.hasError) {
			validCharacters.remove(Character.valueOf('='));
		}
		this.keyboard.setValidChars(validCharacters);
	}

	public final void setErrorMessage(String message) {
		// Any non-empty message counts as an error and forces keyboard mode. null or "" clears the
		// status text, but its color is still set to red for the next message.
		this.hasError = (message != null && !message.isEmpty());
		this.statusView.setText(message);
		this.statusView.setTextColor(getResources().getColor(R.color.darkred));
		if (this.hasError) {
			this.showSuggestions(null);
		}
	}

	public final void showSuggestions(String message) {
		// A non-null message, even an empty one, switches to result mode, though hasSuggestions
		// stays false for "". The element list is rebuilt from formulaParts, which calculateMass
		// must have filled. Focus is cleared before the focus listener is attached, so that
		// clearing does not fire it; the next focus on the input returns to keyboard mode.
		this.hasSuggestions = (message != null && !message.isEmpty());
		this.resultView.setText(message != null ? Html.fromHtml(message) : null);
		if (message != null) {
			this.setErrorMessage(null);
			this.formulaPanel.setVisibility(View.VISIBLE);
			this.buttonPanel.setVisibility(View.VISIBLE);
			this.clearButton.setVisibility(View.VISIBLE);
			this.backspaceButton.setVisibility(View.GONE);
			this.keyboard.setVisibility(View.GONE);
			SuggestionAdapter adapter = new SuggestionAdapter(formulaParts, this.getLocale());
			this.suggestionList.setAdapter(adapter);
			this.formulaInput.clearFocus();
			this.formulaInput.setOnFocusChangeListener(new CalcFocusListener(this));
		} else {
			this.formulaPanel.setVisibility(View.GONE);
			this.buttonPanel.setVisibility(View.GONE);
			this.clearButton.setVisibility(View.GONE);
			this.keyboard.setVisibility(View.VISIBLE);
			this.formulaInput.setOnFocusChangeListener(null);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui2_fragment_molarmass, container, false);
		this.formulaParser = new FormulaParser(getHostActivity());
		TextView textView = (TextView) view.findViewById(R.id.input_title);
		textView.setText(R.string.molarmasstitle);
		this.inputWatcher = new FormulaInputWatcher(this);
		this.formulaInput = (EditText) view.findViewById(R.id.formula_input);
		// The system soft keyboard is not shown on focus; input comes from the MolarMassKeyboard
		// instead.
		this.formulaInput.setShowSoftInputOnFocus(false);
		this.formulaInput.requestFocus();
		this.statusView = (TextView) view.findViewById(R.id.status_text);
		this.formulaPanel = (LinearLayout) view.findViewById(R.id.formula_panel);
		this.buttonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
		this.resultView = (TextView) view.findViewById(R.id.result_text);
		this.keyboard = (MolarMassKeyboard) view.findViewById(R.id.keyboard);
		this.keyboard.setOnKeyListener(new MolarMassKeyCallback(this));
		this.clearButton = (ImageView) view.findViewById(R.id.clear_button);
		// In CalcButtonListener, action 0 clears the input and action 1 deletes the last
		// character.
		this.clearButton.setOnClickListener(new CalcButtonListener(this, 0));
		this.backspaceButton = (ImageView) view.findViewById(R.id.backspace_button);
		this.backspaceButton.setOnClickListener(new CalcButtonListener(this, 1));
		this.suggestionList = (RecyclerView) view.findViewById(R.id.suggestion_list);
		this.suggestionList.setLayoutManager(new LinearLayoutManager(getContext()));
		if (this.getMainActivity() != null) this.getMainActivity().applyFragmentLayoutParams();

		return view;
	}
}
