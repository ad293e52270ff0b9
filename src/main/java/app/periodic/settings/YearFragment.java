/*
 * Lets the user pick a year, shown in a text field, with a vertical slider or earlier/later
 * buttons, and sends it to the side ElementInfoFragment as a zoom value. The buttons and slider
 * stay between -5000 and the current year. Two checkboxes set that fragment's update mode: 2 for
 * the discoverer box, 1 for the year box, and 0 when neither is ticked. The year and both flags
 * live in fields, so onResume can restore the field, the boxes and the slider. SeekBarListener
 * (mode 0) turns slider moves back into a year with the inverse of progressFromYear, and
 * CheckOnClickListener lets the text labels tick the boxes.
 */
package app.periodic.settings;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.pte.R;
import com.misalia.pte.widget.DialButton;
import com.misalia.pte.widget.VerticalSeekBar;

import java.util.Calendar;

import app.ui2.ElementInfoFragment;
import tasks.DelayedRunnable;
import util.YearTextWatcher;

/**
 * The Class YearFragment allows to select a year for display.
 */
public class YearFragment extends PageFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /** The seek reference. */
    public VerticalSeekBar yearSeekBar;

    /** The row6. */
    public LinearLayout row6;

    /** The row5. */
    public LinearLayout row5;

    /** The row4. */
    public LinearLayout row4;

    /** The row2. */
    public LinearLayout row2;

    /** The row3. */
    public LinearLayout row3;

    /** The row1. */
    public LinearLayout row1;

    /** The discovery date check. */
    public CheckBox discoveryYearCheck;

    /** The discoverer check. */
    public CheckBox discovererCheck;

    /** The seek bar frame. */
    public FrameLayout seekBarFrame;

    /** The year input. */
    public EditText yearInput;

    /** The Constant currentYear. Calculated using the Calendar API. */
    public static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * The year.
     */
    public int year = currentYear;

    /** The discoverer checked. */
    public boolean discovererChecked = false;

    /** The discovery year checked. */
    public boolean discoveryYearChecked = false;

    /** The seek enabled. */
    public boolean seekEnabled = true;

    /**
     * Instantiates a new year fragment.
     */
    public YearFragment() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Discovery");
        // Restores the field and boxes from the stored values; setChecked runs onCheckedChanged
        // when a box changes, and that also sets the side fragment's update mode.
        yearInput.setText("" + year);
        yearInput.setSelection(yearInput.getText().length());
        discovererCheck.setChecked(discovererChecked);
        discoveryYearCheck.setChecked(discoveryYearChecked);
        // When the position changes, setProgress reaches SeekBarListener, which with seekEnabled
        // writes back the slider's year, e.g. -130 gives progress 39 and comes back as -125.
        yearSeekBar.setProgress(progressFromYear(year));
        if (this.getSideFragment() != null) {
            this.getSideFragment().setZoom(year);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
     * (android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no side fragment the method returns before the stored flags change.
        ElementInfoFragment f = this.getSideFragment();
        if (f == null) {
            return;
        }
        // Ticking one box unticks the other. That setChecked(false) re-enters this method with
        // isChecked false, and the final check then sees the box just ticked, so the new mode
        // stays.
        if (buttonView == discovererCheck) {
            if (isChecked) {
                f.setUpdateMode(2);
                discoveryYearCheck.setChecked(false);
                trackScreen("Discoverer");
                discoveryYearChecked = false;
                discovererChecked = true;
            }
        } else if (buttonView == discoveryYearCheck) {
            if (isChecked) {
                f.setUpdateMode(1);
                discovererCheck.setChecked(false);
                trackScreen("Year of discovery");
                discoveryYearChecked = true;
                discovererChecked = false;
            }
        }
        // Also reached when the user unticks the ticked box: with neither box ticked, the side
        // fragment returns to mode 0 and both flags are cleared.
        if (!discovererCheck.isChecked() && !discoveryYearCheck.isChecked()) {
            f.setUpdateMode(0);
            discoveryYearChecked = false;
            discovererChecked = false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see BaseFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Text that is not an integer, an empty field included, counts as currentYear, so Earlier
        // on a blank field gives currentYear - 1.
        int y = currentYear;
        try {
            y = Integer.parseInt(yearInput.getText().toString());
        } catch (NumberFormatException ex) {
            y = currentYear;
        }
        switch (v.getId()) {
            case R.id.dialButtonEarlier:
                y--;
                // Earlier stops at -5000 and Later at currentYear, the same ends as the slider;
                // past a limit neither the field nor year changes.
                if (y < -5000) {
                } else {
                    yearInput.setText("" + y);
                    yearInput.setSelection(yearInput.getText().length());
                    year = y;
                }
                break;
            case R.id.buttonLater:
                y++;
                if (y > currentYear) {
                } else {
                    yearInput.setText("" + y);
                    yearInput.setSelection(yearInput.getText().length());
                    year = y;
                }
                break;
        }
        // Every click, including ids not handled above, is passed on to the base class.
        super.onClick(v);
    }

    /**
     * Progress from a year value.
     * 
     * @param y the year
     * 
     * @return the progress
     */
    public static int progressFromYear(int y) {
        int retval = 0;
        // Year 0 maps to progress 40. Negative years take 125 per step with truncation toward
        // zero, so -5000 gives 0 and -100 gives 40. Other years scale onto 60 steps, so
        // currentYear gives 100 and half of it gives 70.
        if (y < 0) {
            retval = y / 125;
        } else {
            retval = y * 60 / currentYear;
        }
        return 40 + retval;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * BaseFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container,
                savedInstanceState);

        // inflate custom layout and append it to the root view
        LinearLayout parent = (LinearLayout) inflater.inflate(
                R.layout.slider_years_parent, null);
        // Inflated without a parent and then added to fill the page frame.
        v.addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        yearSeekBar = (VerticalSeekBar) parent.findViewById(R.id.verticalTimeseekBar);

        // Max 100 is the range that progressFromYear and SeekBarListener assume.
        yearSeekBar.setMax(100);

        // MULTIPLY tints the progress drawable with the given colour.
        yearSeekBar.getProgressDrawable().setColorFilter(
                Color.parseColor("#33CCFF"), PorterDuff.Mode.MULTIPLY);

        yearSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        seekBarFrame = (FrameLayout) parent.findViewById(R.id.yearSeekBarFrame);

        row6 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow6);
        row5 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow5);
        row4 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow4);
        row3 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow3);
        row2 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow2);
        row1 = (LinearLayout) parent.findViewById(R.id.verticalTimeRow1);

        TextView currentYearText = (TextView) parent.findViewById(R.id.currentYearText);
        currentYearText.setText(String.valueOf(currentYear));

        Configuration configuration = this.getResources().getConfiguration();
        // Masking screenLayout leaves only the size class; undefined, small and normal all have
        // values up to NORMAL and get the tighter padding.
        int screenType = configuration.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Tighter row padding on small and normal screens
        if (screenType <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            // setPadding takes pixels, so the 10 is not scaled for screen density.
            row6.setPadding(0, 10, 0, 0);
            row5.setPadding(0, 10, 0, 0);
            row4.setPadding(0, 10, 0, 0);
            row3.setPadding(0, 10, 0, 0);
            row2.setPadding(0, 10, 0, 0);
            row1.setPadding(0, 10, 0, 0);
        }

        // Queued on seekBarFrame with post, so it runs on the UI thread after onCreateView
        // returns.
        seekBarFrame.post(new DelayedRunnable(16, this));

        discovererCheck = (CheckBox) parent.findViewById(R.id.yearCheckElement1);
        discovererCheck.setOnCheckedChangeListener(this);
        TextView discovererText = (TextView) parent.findViewById(R.id.yearTextElement1);
        // Tapping a label can only tick its box, never untick it; mode 0 targets discovererCheck
        // and mode 1 targets discoveryYearCheck.
        discovererText.setOnClickListener(new CheckOnClickListener(this, 0));

        discoveryYearCheck = (CheckBox) parent.findViewById(R.id.yearCheckElement2);
        discoveryYearCheck.setOnCheckedChangeListener(this);
        TextView discoveryYearText = (TextView) parent.findViewById(R.id.yearTextElement2);
        discoveryYearText.setOnClickListener(new CheckOnClickListener(this, 1));

        // The boxes start unticked, so the side fragment is set to mode 0 to match; onResume then
        // restores the stored flags.
        if (this.getSideFragment() != null) {
            this.getSideFragment().setUpdateMode(0);
        }
        DialButton buttonLater = (DialButton) v.findViewById(R.id.buttonLater);
        buttonLater.setOnClickListener(this);

        yearInput = (EditText) v.findViewById(R.id.yearInput);
        // The field is filled before the text watcher is added, so this first setText is not seen
        // by the watcher.
        yearInput.setText("" + year);
        yearInput.setSelection(yearInput.getText().length());
        yearInput.addTextChangedListener(new YearTextWatcher(this, 1));
        DialButton buttonEarlier = (DialButton) v
                .findViewById(R.id.dialButtonEarlier);
        buttonEarlier.setOnClickListener(this);

        return v;
    }

}
