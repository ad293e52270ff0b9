/*
 * Reacts to edits of TemperatureDialFragment's temperature field. Each parsed value is clamped to
 * the fragment's minValue..maxValue range, moved onto the dial's seek bar, sent to the side
 * ElementInfoFragment and stored back as the fragment's currentValue.
 */
package app.periodic.settings;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui2.ElementInfoFragment;

public final class DialInputWatcher implements TextWatcher {

    public int lastValue;
    public final TemperatureDialFragment owner;

    public DialInputWatcher(TemperatureDialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        ElementInfoFragment frag = owner.getSideFragment();
        // Empty text and a lone minus sign are skipped, so a negative number can be typed one
        // character at a time. Nothing happens at all while no side fragment is shown.
        if (frag != null && s.length() > 0 && !s.toString().equals("-")) {
            owner.updatingFromField = false;
            lastValue = Integer.parseInt(s.toString());
            if (lastValue == 0) {
                owner.dialSeekBar.setProgress(9);
                frag.setTemperatureValue(lastValue, owner.celsius);
            } else {
                if ((lastValue <= owner.maxValue) && (lastValue >= owner.minValue)) {
                    owner.dialSeekBar.setProgress(owner.progressForValue(lastValue));
                    frag.setTemperatureValue(lastValue, owner.celsius);
                } else if (lastValue > owner.maxValue) {
                    lastValue = owner.maxValue;
                    owner.dialSeekBar.setProgress(owner.progressForValue(lastValue));
                    frag.setTemperatureValue(owner.maxValue, owner.celsius);
                } else if (lastValue < owner.minValue) {
                    lastValue = owner.minValue;
                    owner.dialSeekBar.setProgress(owner.progressForValue(lastValue));
                    frag.setTemperatureValue(owner.minValue, owner.celsius);
                }
            }
            // Kept, so the page shows the typed (clamped) value again when it is resumed.
            owner.currentValue = lastValue;
        }
        // The flag is false only while this method moves the seek bar, and it is reset to true on
        // every call.
        owner.updatingFromField = true;
    }
}
