/*
 * On any focus change of the formula input, hides the result panels, shows the keyboard again and
 * recomputes its allowed keys.
 */
package app.ui2;

import android.view.View;

public final class CalcFocusListener implements View.OnFocusChangeListener {
	public final MolarMassFragment fragment;

	public CalcFocusListener(MolarMassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		MolarMassFragment mFrag = this.fragment;
		mFrag.showSuggestions(null);
		mFrag.refreshSuggestions();
	}
}
