/*
 * Saves the museum-mode inactivity time typed in the settings screen and hides the keyboard on
 * Enter. onTextChanged parses the text as minutes, stores it in milliseconds and restarts the
 * activity's museum timer. lastMinutes remembers the last saved value, so unchanged text writes
 * nothing. onKey posts the keyboard hide to the text field.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

public final class InactivityTextWatcher implements TextWatcher, View.OnKeyListener
{
    public final SettingsFragment fragment;
    /**
     * Starts at 0, so the first positive entry is always saved.
     */
    public int        lastMinutes;

    public InactivityTextWatcher(SettingsFragment owner)
    {
        fragment = owner;
    }

    public final void afterTextChanged(Editable s) {}

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The fragment is only showing the stored value.
        if (s.length() > 0 && !fragment.loading)
        {
            try {
                // Text that is not a whole int, such as "abc" or "99999999999", throws and is
                // ignored, and 0 or negative values are skipped as well. Entering 5 stores 300000
                // ms.
                int time = Integer.valueOf(s.toString());
	            if (time > 0) {
		            final int inactivityMinutes = Math.max(1, time);
		            int diff = inactivityMinutes - lastMinutes;
		            if (diff != 0) {
			            lastMinutes = inactivityMinutes;
			            SettingsFragment owner = fragment;
			            owner.getSettings().preferences
					            .edit()
					            .putLong("museum_mode_inactivity_time", inactivityMinutes * 60 * 1000L)
					            .apply();
			            if (owner.getMainActivity() != null) {
				            owner.getMainActivity().restartMuseumTimer();
			            }
		            }
	            }
            } catch(NumberFormatException e) {}
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Enter hides the soft keyboard after 200 ms. Returning false leaves the key to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER)
        {
            final SettingsFragment owner = fragment;
            owner.inactivityText.postDelayed(() -> {
                if (owner.getMainActivity() != null) owner.getMainActivity().hideKeyboard(owner.inactivityText);
            }, 200);
        }

        return false;
    }
}
