/*
 * Handles two controls of the element info screen, chosen by the action code. Action 0 opens the
 * glossary entry for the current mode, if there is one. Any other value navigates home and hides
 * the header panel.
 */
package app.ui2;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
	public final int action;
	public final ElementInfoFragment fragment;

	public PanelClickListener(ElementInfoFragment parent, int action) {
		this.action = action;
		this.fragment = parent;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				ElementInfoFragment infoFragment = this.fragment;
				Integer stringId = ElementInfoFragment.modeToStringId(infoFragment.getMode());
				if (stringId != null) {
					infoFragment.showGlossary(stringId);
				}
				return;
			default:
				ElementInfoFragment fragment = this.fragment;
				if ((fragment.getMainActivity() != null)) {
					fragment.getMainActivity().clearAndNavigateHome();
				}
				fragment.headerLayout.setVisibility(View.GONE);
				return;
		}
	}
}
