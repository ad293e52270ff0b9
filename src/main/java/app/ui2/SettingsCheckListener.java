/*
 * Saves one settings switch, picked by which, when its checked state changes, and does nothing
 * while the fragment is loading. Index 0 stores the tracking flag and sets the analytics opt-out
 * to match. Index 1 stores museum mode, shows or hides museumLayout and restarts the museum timer.
 * Any other index stores big-screen mode and recreates the activity.
 */
package app.ui2;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final int which;  // selects the setting this listener writes
	public final SettingsFragment fragment;

    public SettingsCheckListener(SettingsFragment owner, int index)
    {
        which = index;
        fragment = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The fragment is only showing the stored values.
        if (fragment.loading) return;
        switch (which)
        {
            case 0:
            {
                SettingsFragment owner = fragment;
                // The tracking flag goes to the language settings preferences, not to
                // getSettings().
                PSEApplication.getApplicationFrom(owner.getMainActivity()).getLanguageSettings().preferences
		                .edit()
		                .putBoolean("enable_tracking", isChecked)
		                .apply();
	            if (owner.getMainActivity() != null) {
		            MainPSEActivity activity = owner.getMainActivity();
		            GoogleAnalytics analytics = PSEApplication.getApplicationFrom(activity).analytics;
		            // The opt-out follows the switch at once; opting out drops the hits not yet sent.
		            analytics.setAppOptOut(!isChecked);
	            }
                break;
            }
            case 1:
	        {
		        SettingsFragment owner = fragment;
		        owner.getSettings().preferences
				        .edit()
				        .putBoolean("enable_museum_mode", isChecked)
				        .apply();
		        // museumLayout is visible only while museum mode is checked.
		        final View view = owner.museumLayout;
		        if (view != null) {
			        view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		        }
		        if (owner.getMainActivity() != null) {
			        owner.getMainActivity().restartMuseumTimer();
		        }
		        break;
	        }
            default:
            {
                SettingsFragment owner = fragment;
	            // Only a real change is saved; the data controls are disabled first so they take
	            // no further input before recreate rebuilds the activity.
	            if (owner.getSettings().isBigScreenMode() != isChecked) {
		            owner.dataText.setEnabled(false);
		            owner.dataToggle.setEnabled(false);
		            owner.getSettings().preferences
				            .edit()
				            .putBoolean("enable_big_screen_mode", isChecked)
				            .apply();
		            owner.getMainActivity().recreate();
	            }

            }
        }
    }
}
