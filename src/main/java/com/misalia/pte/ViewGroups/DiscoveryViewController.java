/*
 * Drives a discovery panel in which a slider running from 5000 BC up to 2010 picks a year filter.
 * Two checkboxes choose a discover mode (0 off, 1 by year, 2 by discoverer), and plus and minus
 * dial buttons move the slider one year at a time. The filter reaches the activity's PSE view
 * group only when a slider drag ends or a dial touch ends, not on each value change. The inner
 * adapter maps slider positions 0 to 1 to years and back with a two-part linear scale.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.widget.DialButton;
import com.misalia.pte.widget.slider.OnSliderChangeListener;
import com.misalia.pte.widget.slider.Slider;
import com.misalia.pte.widget.slider.SliderAdapter;

import de.quararo.pte.R;

public class DiscoveryViewController extends NavigationViewController implements OnSliderChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, DialButton.OnTouchEnds {
	
	private Slider mSlider;
	private CheckBox mDiscovererCheckBox;
	private CheckBox mYearCheckBox;
	private DialButton mPlusButton;
	private DialButton mMinusButton;

	private MainPSEActivity mPseActivity;

	/**
	 * Bound to the looper of the thread that builds the controller; it re-reads the slider value
	 * itself, so the message carries no data.
	 */
	private Handler mUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPseActivity.getPseViewGroup().setDiscoveryYearFilter(mSlider.getValue());
		}
	};

	public DiscoveryViewController(MainPSEActivity pseActivity) {
		super(pseActivity);
		
		mPseActivity = pseActivity;
		
		LinearLayout mainLayout = 
				(LinearLayout)LayoutInflater.from(mPseActivity).inflate(R.layout.discoveryviewcontroller, null);

		// Must come before the dial-button lookups below, which search this view's own tree and
		// find the buttons only once mainLayout is attached; -1, -1 is MATCH_PARENT for width and
		// height.
		addView(mainLayout, -1, -1);
		

		DiscovererSliderAdapter tempAdapter;
		tempAdapter = new DiscovererSliderAdapter(mPseActivity);

		mSlider = (Slider) mainLayout.findViewById(R.id.tempratureSlider);
		mSlider.setAdapter(tempAdapter);
		// 2010 maps to slider position 0, the top of the scale.
		mSlider.setValue(2010);
		mSlider.setOnSliderChangeListener(this);
		
		mDiscovererCheckBox = (CheckBox) mainLayout.findViewById(R.id.discovererCheckBox);
		mDiscovererCheckBox.setOnCheckedChangeListener(this);
	
		mYearCheckBox  = (CheckBox) mainLayout.findViewById(R.id.yearOfDiscoverer);
		mYearCheckBox.setOnCheckedChangeListener(this);
		
		mPseActivity.getPseViewGroup().setDiscoveryYearFilter(mSlider.getValue());
		// discover mode 0: off
		mPseActivity.getPseViewGroup().setPseViewDiscoverMode(0);
		
		mPlusButton = (DialButton)findViewById(R.id.btn_dial_plus);
		mPlusButton.setOnClickListener(this);
		mPlusButton.setOnTouchEndsListener(this);
		
		mMinusButton = (DialButton)findViewById(R.id.btn_dial_minus);
		mMinusButton.setOnClickListener(this);
		mMinusButton.setOnTouchEndsListener(this);
		
	}

	private class DiscovererSliderAdapter implements SliderAdapter {
		String mBc = null;

		public DiscovererSliderAdapter(Context context) {

			// Both label sets hold 17 entries so the ticks stay at the same positions; the
			// short-screen set blanks some entries instead of dropping them.
			if(mPseActivity.getResources().getBoolean(R.bool.isLong)){
				String[] scalaLabels = {"2000", "1900", "1800", "1700", "1600", "1500", "1400", "1300", "1200", "1100", "1000", "0", context.getString(R.string.YEAR1000BC), context.getString(R.string.YEAR2000BC), context.getString(R.string.YEAR3000BC), context.getString(R.string.YEAR4000BC), context.getString(R.string.YEAR5000BC)};
				mScalaLabels = scalaLabels;
			}else{
				String[] scalaLabels = {"2000", "1900", "1800", "", "1600", "", "1400", "", "1200", "", "1000", "0", "", "", context.getString(R.string.YEAR3000BC), "", context.getString(R.string.YEAR5000BC)};
				mScalaLabels = scalaLabels;
			}

			mBc = context.getString(R.string.bc);
			
		}

		String[] mScalaLabels;
		
		@Override
		public String getValueString(int value) {
			// Negative values are years BC: -1000 gives "1000" followed by the bc string, with no
			// space between them.
			return (value >= 0) ? ""+value : ""+(-value) + mBc;
		}

		@Override
		public String getValueString(float pos) {
			return getValueString(getValue(pos));
		}

		@Override
		public int getValue(float pos) {
			
			// Two linear pieces meet at position 0.625, year 1000: 0 gives 2010, 0.625 gives 1000
			// and 1 gives -5000; e.g. 0.75 gives 11000 - 12000 = -1000.
			return pos < 0.625 ? (int) (2010 - 1616 * pos) : (int) (11000 - 16000 * pos);
		}

		@Override
		public int getScalaCount() {
			return mScalaLabels.length;
		}

		@Override
		public float getScaleFactor(int pos) {
			// Spreads the labels evenly: with 17 labels, label 10 ("1000") sits at 10/16 = 0.625,
			// where getValue switches pieces.
			return pos/(float)(getScalaCount()-1);
		}

		@Override
		public String getScalaString(int pos) {
			return mScalaLabels[pos];
		}

		@Override
		public float getScale(int value) {
			// Inverse of getValue: 2010 gives 0 and -5000 gives 1; year 1000 takes the second
			// branch and gives 10000/16000 = 0.625, matching the end of the first piece.
			return value > 1000 ? 1 - (value - 394)/(float)1616 : 1 - (value + 5000) / (float)16000;
		}
		
	}
	
	@Override
	public void onValueChanged(Slider slider, int value) {		
		
	}

	@Override
	public void onStartTrackingTouch(Slider slider) {			
		
	}

	@Override
	public void onStopTrackingTouch(Slider slider) {
		mPseActivity.getPseViewGroup().setDiscoveryYearFilter(slider.getValue());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
		// discover modes: 0 off, 1 by year, 2 by discoverer
		if(buttonView == mDiscovererCheckBox) {
			if(isChecked) {
				mPseActivity.getPseViewGroup().setPseViewDiscoverMode(2);
				mYearCheckBox.setChecked(false);
			}
		} else if(buttonView == mYearCheckBox) {
			if(isChecked) {
				mPseActivity.getPseViewGroup().setPseViewDiscoverMode(1);
				mDiscovererCheckBox.setChecked(false);
			}
		}
		
		// Mode 0 is set only once both boxes are clear.
		if(!mDiscovererCheckBox.isChecked() && !mYearCheckBox.isChecked())
			mPseActivity.getPseViewGroup().setPseViewDiscoverMode(0);
	
	}

	
	@Override
	public void onClick(View v) {
		
		// Moves the slider only; the filter follows in onTouchEnds when the touch on the dial
		// ends.
		if(v == mPlusButton) mSlider.setValue(mSlider.getValue() + 1);
		else if(v == mMinusButton) mSlider.setValue(mSlider.getValue() - 1);
		
	}

	@Override
	public void onTouchEnds(View v) {		
		// Dropping any queued message first means a burst of touch ends leaves at most one pending
		// filter update.
		mUpdateHandler.removeMessages(0);
		mUpdateHandler.sendEmptyMessage(0);		
	}
	
}
