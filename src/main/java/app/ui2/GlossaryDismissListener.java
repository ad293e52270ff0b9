/*
 * Dismiss handler for a PickerDialog in CompareFragment: if the picker ended with a chosen
 * element, that element is bound to the slot view the picker was opened from. A dismissal with no
 * choice leaves the slot unchanged.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;

import app.chemistry.ChemicalElement;

import app.choice.PickerDialog;

public final class GlossaryDismissListener implements OnDismissListener
{
	public final CompareFragment owner;
	public final PickerDialog picker;
	public final View anchorView;
	
	public GlossaryDismissListener(final CompareFragment owner, final PickerDialog picker, final View anchorView)
	{
		this.owner = owner;
		this.picker = picker;
		this.anchorView = anchorView;
	}
	
	@Override public final void onDismiss(DialogInterface dialog)
	{
		//-- check element --//
		final ChemicalElement element = picker.selected;

		if(element != null)
		{
			//-- update the slot --//
			owner.bindSlot(anchorView, element);
		}
	}
}
