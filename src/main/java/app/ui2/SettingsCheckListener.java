package app.ui2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import app.tracking.TrackingState;
import com.google.android.gms.internal.gtm.zzbu;
import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

/**
 * which 0 writes tracking, 1 writes museum mode, and any other value writes big-screen mode.
 */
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
        switch (which)
        {
            case 0:
            {
                SettingsFragment owner = fragment;
                ((SharedPreferences) PSEApplication.getApplicationFrom(owner.h()).getLanguageSettings().preferences)
		                .edit()
		                .putBoolean("enable_tracking", isChecked)
		                .apply();
	            if (owner.getMainActivity() != null) {
		            MainPSEActivity context = owner.getMainActivity();
		            TrackingState state = PSEApplication.getApplicationFrom(context).tagManagerHolder;
		            state.trackingDisabled = !isChecked;
		            // The in-memory flag follows the switch, and the tracker call runs only when
		            // tracking is turned off.
		            if (state.trackingDisabled)
		            	((zzbu) state.tracker).zzf().zzg();
	            }
                break;
            }
            case 1:
	        {
		        SettingsFragment owner = fragment;
		        ((SharedPreferences) owner.getSettings().preferences)
				        .edit()
				        .putBoolean("enable_museum_mode", isChecked)
				        .apply();
		        // The museum layout follows the switch, and the museum timer restarts with the new
		        // setting.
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
	            // Acts only on a real change. The data controls are disabled before recreate so
	            // they take no more input. apply() updates the in-memory value at once, so the
	            // recreated activity reads it.
	            if (owner.getSettings().isBigScreenMode() != isChecked) {
		            owner.dataText.setEnabled(false);
		            owner.dataToggle.setEnabled(false);
		            ((SharedPreferences) owner.getSettings().preferences)
				            .edit()
				            .putBoolean("enable_big_screen_mode", isChecked)
				            .apply();
		            owner.h().recreate();
	            }

            }
        }
    }
}
