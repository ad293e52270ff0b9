/*
 * Handles the molar-mass calculator's clear and backspace buttons, chosen by the action code.
 * Action 0 empties the input and resets the error, result and keyboard state. Any other value
 * deletes the last character, keeps the cursor at the end and refreshes the allowed keys.
 */
package app.ui2;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

public final class CalcButtonListener implements View.OnClickListener {
	public final int action;
	public final MolarMassFragment fragment;

	public CalcButtonListener(MolarMassFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				MolarMassFragment mFrag = this.fragment;
				mFrag.formulaInput.setText("");
				mFrag.setErrorMessage(null);
				mFrag.showSuggestions(null);
				mFrag.refreshSuggestions();
				return;
			default:
				MolarMassFragment molarMassFragment = this.fragment;
				if (molarMassFragment.formulaInput.getText().length() > 0) {
					Editable text = molarMassFragment.formulaInput.getText();
					int length = 0;
					if (text != null) {
						length = text.length();
					}
					if (length > 0) {
						// For "H2O" (length 3), this removes index 2 and leaves "H2".
						text.replace(length - 1, length, "");
						Selection.setSelection(text, text.length());
						molarMassFragment.refreshSuggestions();
					}
				}
				return;
		}
	}
}
