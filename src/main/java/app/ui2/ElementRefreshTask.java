package app.ui2;

import android.view.View;

import app.chemistry.ChemicalElement;
import app.data.ElementDatabase;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

import java.util.TimerTask;

/**
 * Runs on the timer thread. It moves each element's discovererIndex to the next discoverer that has a
 * thumbnail, then asks the element view to redraw.
 */
public final class ElementRefreshTask extends TimerTask {
	public final ElementInfoFragment fragment;
	public final MainPSEActivity activity;

	public ElementRefreshTask(ElementInfoFragment parent) {
		this.fragment = parent;
		this.activity = parent.getHostActivity();
	}

	@Override
	public final void run() {
		ChemicalElement[] elements = null;
		ElementInfoFragment infoFrag = this.fragment;
		ElementDatabase database = PSEApplication.getElementsCacheFrom(infoFrag.getHostActivity());
		if (database != null) {
			elements = database.elements;
		}
		// Only the first 119 entries are updated, and only when at least that many exist;
		// otherwise no element changes.
		if ((elements != null)
				&& (elements.length >= 119)) {
			for (int i = 0; i < 119; i++) {
				ChemicalElement element = elements[i];
				MainPSEActivity mainActivity = this.activity;
				if (element.discoverers == null) {
					element.discovererIndex = -1;
				} else if (element.discoverers.length == 0) {
					element.discovererIndex = -1;
				} else if (element.discoverers.length == 1) {
					element.discovererIndex = 0;
				} else {
					// advance to the next image that has a thumbnail, wrapping around to the first one
					do {
						element.discovererIndex += 1;
						if (element.discovererIndex >= element.discoverers.length) {
							element.discovererIndex = 0;
							// After wrapping, the search restarts at 0. If no discoverer has a
							// thumbnail, discovererIndex becomes -1. For example, with 3 discoverers
							// and index 2, the search continues from 0.
							while (element.discovererIndex < element.discoverers.length
									&& element.discoverers[element.discovererIndex].getThumbnail(mainActivity) == null) {
								element.discovererIndex += 1;
							}
							if (element.discovererIndex >= element.discoverers.length) {
								element.discovererIndex = -1;
							}
							break;
						}
					} while (element.discoverers[element.discovererIndex].getThumbnail(mainActivity) == null);
				}
			}
		}
		View elementView = infoFrag.elementView;
		if (elementView != null) {
			// postInvalidate is used because this does not run on the UI thread.
			elementView.postInvalidate();
		}
	}
}
