/*
 * Reads and writes the owner fragment's views by mode, casting owner to the page type that mode
 * needs. Each case sets its stored value on a view and lets the view lay itself out again.
 */
package tasks;

import androidx.fragment.app.Fragment;

import app.periodic.settings.TemperatureDialFragment;
import app.periodic.settings.YearFragment;
import app.ui2.InfoFragment;

/**
 * Posted from onCreateView, so it runs after the first layout. Mode 15: gives the info page's
 * header the icon's height (its state at scroll 0); modes 16 and 17: set the discovery and the
 * temperature slider again, now that the vertical bars have their size.
 */
public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final Fragment owner;

    public DelayedRunnable(int mode, Fragment owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 15: {
                InfoFragment page = (InfoFragment) owner;
                // getHeight is 0 before the first layout, which is why this runs posted.
                page.titleLayout.getLayoutParams().height = page.iconView.getHeight();
                page.titleLayout.requestLayout();
                break;
            }
            case 16: {
                YearFragment page = (YearFragment) owner;
                // With seekEnabled false, the slider's change is not taken back as a new year, as
                // the year text watcher also does.
                page.seekEnabled = false;
                page.yearSeekBar.setProgress(YearFragment.progressFromYear(page.year));
                page.seekEnabled = true;
                break;
            }
            default: {
                TemperatureDialFragment page = (TemperatureDialFragment) owner;
                // The flag is false while the progress is set and true afterwards, whatever it was
                // before.
                page.updatingFromField = false;
                page.dialSeekBar.setProgress(page.progressForValue(page.currentValue));
                page.updatingFromField = true;
                break;
            }
        }
    }
}
