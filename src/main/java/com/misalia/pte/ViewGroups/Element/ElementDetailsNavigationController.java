package com.misalia.pte.ViewGroups.Element;

import android.content.Context;

import com.misalia.pte.Model.PseElement;
import com.misalia.pte.ViewGroups.NavigationController;

/**
 * Navigation controller for the element details views
 */
public class ElementDetailsNavigationController extends NavigationController {

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The application context
	 */
	public ElementDetailsNavigationController(Context context) {
		super(context);
	}

	/**
	 * Child 0 must be the ElementDetailsTableViewController root, otherwise the cast throws.
	 */
	public PseElement getPseElement() {
		ElementDetailsTableViewController table = (ElementDetailsTableViewController) this
				.getChildAt(0);
		return table.getPseElement();
	}

	/**
	 * After the root gets the new element, all pushed detail views are popped, since they show the
	 * previous element.
	 */
	public void setPseElement(PseElement pseElement) {
		ElementDetailsTableViewController table = (ElementDetailsTableViewController) this
				.getChildAt(0);
		table.setPseElement(pseElement);

		// Pop to root level
		this.popToRoot();
	}
}
