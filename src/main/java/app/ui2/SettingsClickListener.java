/*
 * Forwards a click to one of the fragment's toggles, picked by which: 0 tracking, 1 museum, and
 * any other value the data toggle; toggle() flips its current checked state.
 */
package app.ui2;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener
{
	public final int which;  // selects the toggle this listener switches
	public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment owner, int index)
    {
        which = index;
        fragment = owner;
    }

	@Override
	public final void onClick(View v)
	{
		switch (which)
		{
			case 0: fragment.trackingToggle.toggle();
				break;
			case 1: fragment.museumToggle.toggle();
				break;
			default: fragment.dataToggle.toggle();
		}
	}
}
