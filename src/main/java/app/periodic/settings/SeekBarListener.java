/*
 * Converts slider progress into a value and pushes it to the owning page, which is chosen by mode:
 * 0 casts the fragment to YearFragment and any other mode casts it to TemperatureDialFragment.
 * Both conversions split progress at a zero point and scale each side linearly. Touch start and
 * stop do nothing in either mode.
 */
package app.periodic.settings;

import android.widget.EditText;
import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PageFragment fragment;

    public SeekBarListener(PageFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#
     * onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        switch (mode) {
        case 0:
            YearFragment yearFragment = (YearFragment) fragment;
            // Runs only while seekEnabled is true; the zoom, year and text field change together,
            // and only when a side fragment exists.
            if (yearFragment.seekEnabled) {
                int year;
                // Above 40, the 60 steps up to 100 cover years 0 to currentYear: progress 70 gives
                // 30 * currentYear / 60, half of currentYear, and 100 gives currentYear.
                if (progress > 40) {
                    year = (60 - (100 - progress)) * YearFragment.currentYear
                            / 60;
                } else if (progress == 40) {
                    year = 0;
                } else {
                    // Below 40 each step is 125 years: 39 gives -125 and 0 gives -5000, the
                    // inverse of YearFragment.progressFromYear.
                    year = (0 - (40 - progress)) * 5000 / 40;
                }
                if (yearFragment.getSideFragment() != null) {
                    yearFragment.getSideFragment().setZoom(year);
                    yearFragment.year = year;
                    yearFragment.yearInput.setText("" + year);
                    yearFragment.yearInput.setSelection(yearFragment.yearInput.getText().length());
                }
            }
            break;
  
            default:
                TemperatureDialFragment tdf = (TemperatureDialFragment) fragment;
                // Runs only while the dial's updatingFromField flag is true.
                if (tdf.updatingFromField) {
                    int value;
                    if (progress > 9) {
                        // (90 - (100 - progress)) equals progress - 10, so progress 10 gives 0 and
                        // progress 100 gives 90 * maxValue / 90 = maxValue.
                        value = (90 - (100 - progress)) * (tdf.maxValue)
                                / 90;
                    } else if (progress == 9) {
                        value = 0;
                    } else {
                        // Below 9 the value runs from minValue at progress 0 toward 0: at 0, -9 *
                        // minValue / 9 * -1 equals minValue.
                        value = (0 - (9 - progress)) * tdf.minValue
                                / 9 * (-1);
                    }
                    tdf.currentValue = value;
                    tdf.valueField.setText("" + value);
                    if (tdf.getSideFragment() != null) {
                        tdf.getSideFragment()
                                .setTemperatureValue(value, tdf.celsius);
                    }
                    // The cursor moves to the end after setText, so further typing appends to the
                    // value.
                    tdf.valueField.setSelection(tdf.valueField.getText().length());
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#
     * onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Both modes leave touch start and stop empty; default falls through to case 1's empty
        // branch.
        switch (mode) {
        case 0:
            
            break;

        default:
        case 1:
            
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.SeekBar.OnSeekBarChangeListener#
     * onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
        case 0:
            
            break;

        default:
        case 1:
            
            break;
        }
    }

}
