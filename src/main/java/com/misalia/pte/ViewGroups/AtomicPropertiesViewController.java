/*
 * Shows a radio group of element properties and, on each choice, switches the main activity
 * between the periodic table in a colour mode and the bar chart in a value mode. The activity must
 * already supply its table view group, bar chart controller and details controller, because
 * checking the default button in the constructor triggers the handler immediately.
 */
package com.misalia.pte.ViewGroups;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.misalia.pte.MainPSEActivity;

import de.quararo.pte.R;

public class AtomicPropertiesViewController extends NavigationViewController implements RadioGroup.OnCheckedChangeListener
{
    private MainPSEActivity mPseActivity = null;
    
    public AtomicPropertiesViewController(MainPSEActivity pseActivity) {
        super(pseActivity);
        
        mPseActivity = pseActivity;
        RadioGroup rg = (RadioGroup)LayoutInflater.from(pseActivity).inflate(R.layout.atomicpropertiesviewcontroller, null);
        RadioButton rb = (RadioButton)rg.findViewById(R.id.atomicRadius);
        
        // The listener is attached before the default button is checked, so the initial selection
        // runs onCheckedChanged and puts the table into mode 1 during construction.
        rg.setOnCheckedChangeListener(this);
        
        rb.setChecked(true);
        addView(rg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // The flag passed to hideDetailsPreviewAnimated is true when the panel already on screen
        // stays visible: table modes pass isPseShowing and chart modes pass its negation.
        boolean isPseShowing = mPseActivity.getPseViewGroup().getVisibility() == View.VISIBLE;
        
        switch(checkedId) {
        case R.id.atomicRadius:
            mPseActivity.getPseViewGroup().setPseViewMode(1);
            mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(isPseShowing);
            mPseActivity.showPseView(true, true);
            break;
            
        case R.id.atomicRadiusChart:
            // Both chart choices share one chart and only change its mode, then hide the table so
            // the chart becomes visible.
            mPseActivity.getBarChartController().setMode(BarChartViewController.MODE_ATOMIC_RADIUS);
            mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(!isPseShowing);
            mPseActivity.showPseView(false, true);
            break;
            
        case R.id.ionizationEnergy:
            mPseActivity.getBarChartController().setMode(BarChartViewController.MODE_IONIZAZION_ENERGY);
            mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(!isPseShowing);
            mPseActivity.showPseView(false, true);
            break; 
            
        case R.id.electronegativity:
            // Table modes are set by plain numbers: 1 for atomic radius, 2 for electronegativity
            // and 3 for relative atomic mass.
            mPseActivity.getPseViewGroup().setPseViewMode(2);
            mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(isPseShowing);
            mPseActivity.showPseView(true, true);
            break;
            
        case R.id.relativeAtomicMass:
            mPseActivity.getPseViewGroup().setPseViewMode(3);
            mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(isPseShowing);
            mPseActivity.showPseView(true, true);
            break;
        }

    }
}
