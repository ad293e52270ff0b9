package com.misalia.pte.ViewGroups;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.widget.DialButton;
import com.misalia.pte.widget.slider.OnSliderChangeListener;
import com.misalia.pte.widget.slider.Slider;
import com.misalia.pte.widget.slider.SliderAdapter;

import de.quararo.pte.R;

/**
 * The Class StateOfAggregationViewController. Provides a view with a slider showing the 
 * slidable temperature skale for filtering the "StateOfAggregation" PseElement property
 * 
 * @see Slider
 */
public class StateOfAggregationViewController extends  NavigationViewController implements OnSliderChangeListener, View.OnClickListener, DialButton.OnTouchEnds
{
	private Slider mSlider;
	private DialButton mPlusButton;
	private DialButton mMinusButton;
	private MainPSEActivity mPseActivity;
    /**
     * Filter updates from the dial buttons go through this Handler on the thread that created the
     * controller. Message what 0 is its only message.
     */
    private Handler mUpdateHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		mPseActivity.getPseViewGroup().setTemperatureFilter(mSlider.getValue());
    	}
    };
    
	/**
	 * Instantiates a new state of aggregation view controller.
	 *
	 * @param pseActivity the pse activity
	 */
	public StateOfAggregationViewController(MainPSEActivity pseActivity)
	{
		super(pseActivity);

		mPseActivity = pseActivity;
		
		LayoutInflater inflater = LayoutInflater.from(mPseActivity);		
		LinearLayout mainLayoutView = (LinearLayout) inflater.inflate(R.layout.state_of_aggregation_view_controller, null);
		addView(mainLayoutView, FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		
		TempSliderAdapter adapter = new TempSliderAdapter();
	
		mSlider = (Slider)(mainLayoutView.findViewById(R.id.tempratureSlider));
		mSlider.setAdapter(adapter);
		// The slider starts at 20 °C. The filter is applied right away so the table matches the
		// slider before any interaction.
		mSlider.setValue(20);
		mSlider.setOnSliderChangeListener(this);		
		
		mPseActivity.getPseViewGroup().setTemperatureFilter(mSlider.getValue());
		
		//+ Button - Dial mode
        mPlusButton = (DialButton) findViewById(R.id.btn_dial_plus);
        mPlusButton.setOnClickListener(this);
        mPlusButton.setOnTouchEndsListener(this);
        
        //- Button - Dial mode
        mMinusButton = (DialButton) findViewById(R.id.btn_dial_minus);
        mMinusButton.setOnClickListener(this);
        mMinusButton.setOnTouchEndsListener(this);

	}
	
	/**
	 * Celsius to fahrenheit. Calculates fahrenheit value for given celsius value
	 *
	 * @param tempInCelsius the temp in celsius
	 * @return the double
	 */
	public static double celsiusToFahrenheit(double tempInCelsius) {
		// For example, 100 °C gives 100 * 1.8 + 32 = 212 °F.
		return ((tempInCelsius*1.8) + 32); 
	}
	/**
	 * Fahrenheit to celsius. Calculates celsius value for given fahrenheit value
	 *
	 * @param tempInFarenheit the temp in farenheit
	 * @return the double
	 */
	public static double fahrenheitToCelsius(double tempInFarenheit) {
		// For example, 212 °F gives (212 - 32) / 1.8 = 100 °C.
		return ((tempInFarenheit -32)/1.8);
	}
	
	//Each time the slider change its scale this adapter return scale value and its label.
	private class TempSliderAdapter implements SliderAdapter
	{

		/**
		 * The scale values must run from highest to lowest, with at least two distinct ends. Both
		 * variants span 6000 down to -273.
		 */
		int [] mScalaValue;
		public TempSliderAdapter(){
			boolean displayAllValues = mPseActivity.getResources().getBoolean(R.bool.isLong);
			if(displayAllValues){
				mScalaValue = new int[] {
					6000, 5500, 5000, 4500, 4000, 3500, 3000, 2500, 2000, 1500, 1000, 500, 0, -273 };
			}else{
				mScalaValue = new int[] {
						6000, 5000, 4000, 3000, 2000, 1000, 0, -273 };
			}
		}
		public String getValueString(int value) {
			return new StringBuilder(String.valueOf(value)).append(" °C").toString();
		}
		public String getValueString(float scale) {
			
			return getValueString(getValue(scale));
		}
	
		public int getValue(float scale) {
			
			// Scale 0 is the top value and scale 1 the bottom value. For example, scale 0.5 gives
			// 6000 - 6273 * 0.5 = 2863.5, truncated to 2863.
			return (int)(mScalaValue[0]-((mScalaValue[0]-mScalaValue[getScalaCount()-1]) * scale));
		}
	
		public float getScale(int val) {
			
			// This is the inverse of getValue. For example, 0 °C gives 1 - 273 / 6273 ≈ 0.956.
			return 1.0f - (float)(val - mScalaValue[getScalaCount()-1])/(mScalaValue[0]-mScalaValue[getScalaCount()-1]);
		}
	
		public int getScalaCount() {
			return mScalaValue.length;
		}
	
	
		public float getScaleFactor(int index) {
			
			return getScale(mScalaValue[index]);
		}
	
		public String getScalaString(int pos) {
			return new StringBuilder(String.valueOf(mScalaValue[pos])).append("°C").toString();
		}

	}

	public void onStartTrackingTouch(Slider sliderView) {
		
	}

	public void onStopTrackingTouch(Slider sliderView) {
		mPseActivity.getPseViewGroup().setTemperatureFilter(sliderView.getValue());
	}

	public void onValueChanged(Slider sliderView, int val) {
		//The filter is applied in onStopTrackingTouch
	}
	@Override
	public void onClick(View v) {
		if (v == mPlusButton){
			// Button steps move the slider by 1 °C without applying the filter; the filter is
			// applied once the touch ends.
			mSlider.setValue(mSlider.getValue()+1);
		}else if (v == mMinusButton){
			mSlider.setValue(mSlider.getValue()-1);
		}
		
	}

	@Override
	public void onTouchEnds(View v) {

		// Pending updates are dropped before a new one is sent, so only one filter update is
		// queued.
		mUpdateHandler.removeMessages(0);
		mUpdateHandler.sendEmptyMessage(0);
		
	}

}
