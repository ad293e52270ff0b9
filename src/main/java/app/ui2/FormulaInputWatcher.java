/*
 * Reacts to edits, Enter presses and editor actions on the molar-mass input. After each text
 * change it parses the formula with the fragment's parser and rewrites the text with the failing
 * character in the highlight color. It then shows either the parser's error or the computed mass
 * in the status line. Before each change it restarts the activity's museum-mode check, and Enter
 * or an editor action runs the fragment's updateButtons. The fragment must set inputField in
 * onResume before afterTextChanged or onKey fire, since both read it.
 */
package app.ui2;

import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.RetryScheduler;
import app.formula.FormulaParser;

import com.misalia.pte.R;

public final class FormulaInputWatcher implements View.OnKeyListener, TextWatcher, TextView.OnEditorActionListener {
	public final MolarMassFragment fragment;
	public EditText inputField;
	public int lastHighlightIndex;

	public FormulaInputWatcher(MolarMassFragment fragment) {
		this.fragment = fragment;
		this.lastHighlightIndex = -1;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String formula = editable.toString();
		String massText = null;
		MolarMassFragment molarMassFragment = this.fragment;
		// Empty input has nothing to parse, so only the error is cleared and lastHighlightIndex is
		// left unchanged.
		if (TextUtils.isEmpty(formula)) {
			molarMassFragment.setErrorMessage(null);
			return;
		}
		molarMassFragment.formulaParser.parse(formula);
		FormulaParser formulaParser = molarMassFragment.formulaParser;
		String errorMessage = formulaParser.errorMessage;
		int errorIndex = formulaParser.errorIndex;
		Spanned spanned;
		if (errorIndex >= 0) {
			// highlight the character at which parsing failed
			StringBuilder builder = new StringBuilder();
			// Colors become six-digit HTML hex with the alpha masked off; for example, 0xFF336699
			// becomes "#336699".
			String textColor = String.format("#%06X", new Object[] {
					Integer.valueOf(0xFFFFFF & this.inputField.getCurrentTextColor())
			});
			String highlightColor = String.format("#%06X", new Object[] {
					Integer.valueOf(0xFFFFFF & this.inputField.getHighlightColor())
			});
			if (errorIndex > 0) {
				builder.append("<font color='" + textColor + "'>" + TextUtils.htmlEncode(formula.substring(0, errorIndex)) + "</font>");
			}
			// For "H2O" with errorIndex 1, this yields "H" in the text color, "2" highlighted and
			// "O" in the text color.
			int next = errorIndex + 1;
			builder.append("<font color='" + highlightColor + "'>" + TextUtils.htmlEncode(formula.substring(errorIndex, next)) + "</font>");
			if (formula.length() > next) {
				builder.append("<font color='" + textColor + "'>" + TextUtils.htmlEncode(formula.substring(next)) + "</font>");
			}
			spanned = Html.fromHtml(builder.toString());
		} else {
			spanned = new SpannableString(formula);
			massText = molarMassFragment.calculateMass();
		}
		// The text is rebuilt whenever an error is highlighted, or when the error position
		// changed, which wipes an earlier highlight. The watcher detaches itself first because
		// clear and append would otherwise re-enter afterTextChanged.
		if ((this.lastHighlightIndex != errorIndex) || (errorIndex >= 0)) {
			this.lastHighlightIndex = errorIndex;
			this.inputField.removeTextChangedListener(this);
			editable.clear();
			editable.append(spanned);
			Selection.setSelection(editable, editable.length());
			this.inputField.addTextChangedListener(this);
		}
		molarMassFragment.setErrorMessage(errorMessage);
		// setErrorMessage has just colored the status red; a non-empty mass overwrites it in the
		// result color.
		if (TextUtils.isEmpty(errorMessage)) {
			if (!TextUtils.isEmpty(massText)) {
				molarMassFragment.statusView.setText(massText);
				molarMassFragment.statusView.setTextColor(molarMassFragment.getResources().getColor(R.color.darktext_result));
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
		MolarMassFragment mFrag = this.fragment;
		if (mFrag.getMainActivity() != null) {
			RetryScheduler museumModeTimer = mFrag.getMainActivity().museumModeTimer;
			if (museumModeTimer != null) {
				museumModeTimer.postDelayedCheck();
			}
		}
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		this.fragment.updateButtons();
		return false;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Acts once per Enter press, on release.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			MolarMassFragment mFrag = this.fragment;
			if (mFrag.getMainActivity() != null) {
				mFrag.getMainActivity().hideKeyboard(this.inputField);
				mFrag.updateButtons();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}
