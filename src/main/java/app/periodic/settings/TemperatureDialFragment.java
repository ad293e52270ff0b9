/*
 * Lets the user pick a temperature on a vertical dial, in Celsius or Fahrenheit according to the
 * language settings, and passes it to the side ElementInfoFragment. onCreateView sets the scale
 * bounds and dial labels for the chosen unit, then wires the seek bar, the text field and the plus
 * and minus buttons. The field is the hub. Button taps write its text, and DialInputWatcher turns
 * each edit into a seek bar position, using progressForValue, and into a value for the side
 * fragment. currentValue holds the last accepted value so that onResume can restore it.
 */
package app.periodic.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;
import com.misalia.pte.widget.DialButton;
import com.misalia.pte.widget.VerticalSeekBar;

import tasks.DelayedRunnable;

public class TemperatureDialFragment extends PageFragment implements View.OnClickListener {

    public int currentValue                = 0;
    /**
     * DialInputWatcher sets this to false only while it moves the seek bar from typed text, and
     * back to true after every edit.
     */
    public boolean updatingFromField       = true;
    public VerticalSeekBar dialSeekBar     = null;
    public EditText valueField             = null;
    public DialButton plusButton           = null;
    public DialButton minusButton          = null;
    public String unit                     = null;
    public boolean celsius                 = false;

    public TextView label10500             = null;
    public TextView label7000              = null;
    public TextView label3500              = null;
    public TextView label8750              = null;
    public TextView label5250              = null;
    public TextView label1750              = null;
    public TextView zeroLabel              = null;
    public TextView minLabel               = null;

    /**
     * These scale bounds and label values are set in onCreateView. minValue and maxValue are also
     * divisors in progressForValue, so they must be set before it is called.
     */
    public int maxValue                    = 0;
    public int highMidValue                = 0;
    public int midValue                    = 0;
    public int lowMidValue                 = 0;
    public int lowValue                    = 0;
    public int lowestValue                 = 0;
    public int minValue                    = 0;

    @Override
    public final void onResume() {
        super.onResume();

        trackScreen("Aggregate state");
        // setText also runs DialInputWatcher. The cursor is then moved to the end of the restored
        // text.
        valueField.setText(String.valueOf(currentValue));
        valueField.setSelection(valueField.getText().length());
        dialSeekBar.setProgress(progressForValue(currentValue));
        if (getSideFragment() != null) {
            getSideFragment().setTemperatureValue(currentValue, celsius);
        }
    }

    /**
     * Maps a temperature onto the 0..100 seek bar using integer division. Negative values take
     * 0..9, and zero up to maxValue take 10..100. In Celsius, -273 gives 0; -100 gives 6, because
     * 9*-100/-273 is 3; 3000 gives 55; and 6000 gives 100.
     */
    public final int progressForValue(int currentValue) {
        if (currentValue < 0) {
            return 9 * currentValue / minValue * -1 + 9;
        }
        return 90 * currentValue / maxValue + 10;
    }

    @Override
    public final void onClick(View view) {
        int curVal = 0;
        // Text that cannot be parsed, such as an empty field or a lone minus sign, counts as 0.
        try {
            curVal = Integer.parseInt(valueField.getText().toString());
        } catch (NumberFormatException e) {}
        if (view == plusButton) {
            curVal++;
            // A step past maxValue is dropped and the field keeps its text. For example, in
            // Celsius, plus at 6000 does nothing.
            if (curVal <= maxValue) {
                // Writing the field runs DialInputWatcher, which moves the seek bar and updates
                // the side fragment.
                valueField.setText(curVal + "");
                valueField.setSelection(valueField.getText().length());
                currentValue = curVal;
            }
        } else if (view == minusButton) {
            curVal--;
            if (curVal >= minValue) {
                valueField.setText(String.valueOf(curVal));
                valueField.setSelection(valueField.getText().length());
                currentValue = curVal;
            }
        }
        // The tap is passed on so that a tap on the title still goes back through PageFragment.
        super.onClick(view);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        celsius = PSEApplication.getLanguageSettingsFrom(getMainActivity()).isCelsius();
        LinearLayout dialView = (LinearLayout) inflater.inflate(R.layout.dial_view, null);
        root.addView(dialView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialSeekBar = (VerticalSeekBar) dialView.findViewById(R.id.seekBar1);
        // A range of 0..100 matches the positions progressForValue produces.
        dialSeekBar.setMax(100);
        label10500 = (TextView) dialView.findViewById(R.id.dialLabelR0_10500);
        label7000 = (TextView) dialView.findViewById(R.id.dialLabelR1_7000);
        label3500 = (TextView) dialView.findViewById(R.id.dialLabelR2_3500);
        label8750 = (TextView) dialView.findViewById(R.id.dialLabelR0_8750);
        label5250 = (TextView) dialView.findViewById(R.id.dialLabelR1_5250);
        label1750 = (TextView) dialView.findViewById(R.id.dialLabelR2_1750);
        zeroLabel = (TextView) dialView.findViewById(R.id.dialLabel0);
        minLabel = (TextView) dialView.findViewById(R.id.dialLabelMin);
        if (celsius) {
            maxValue = 6000;
            highMidValue = 5000;
            midValue = 4000;
            lowMidValue = 3000;
            lowValue = 2000;
            lowestValue = 1000;
            // The cast truncates toward zero, so minValue is -273 here and -459 on the Fahrenheit
            // branch.
            minValue = (int) -273.16;
            unit = " \u00b0C";
        } else {
            maxValue = 10500;
            highMidValue = 8750;
            midValue = 7000;
            lowMidValue = 5250;
            lowValue = 3500;
            lowestValue = 1750;
            minValue = (int) -459.40000000000003;
            unit = " \u00b0F";
        }
        // The labels are filled from the chosen scale, so in Celsius label10500 shows 6000 °C.
        label10500.setText(maxValue + unit);
        label8750.setText(highMidValue + unit);
        label7000.setText(midValue + unit);
        label5250.setText(lowMidValue + unit);
        label3500.setText(lowValue + unit);
        label1750.setText(lowestValue + unit);
        zeroLabel.setText(0 + unit);
        minLabel.setText(minValue + unit);
        // post queues the task to run later on the UI thread rather than during view creation.
        dialSeekBar.post(new DelayedRunnable(17, this));
        dialSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        valueField = (EditText) root.findViewById(R.id.valueField);
        // The initial text is set before the watcher is added, so it does not trigger
        // DialInputWatcher.
        valueField.setText("0");
        valueField.addTextChangedListener(new DialInputWatcher(this));
        plusButton = (DialButton) root.findViewById(R.id.dialPlus);
        plusButton.setOnClickListener(this);
        minusButton = (DialButton) root.findViewById(R.id.dialMinus);
        minusButton.setOnClickListener(this);
        return root;
    }
}
