/*
 * Offers a radio group of six chart choices. On each change it replaces the main activity's
 * GraphOptions and opens the matching screen: PSE with number 1, 2, 8 or 3, or BAR_CHART with
 * number 1 or 0. The last chosen id is kept in checkedId and replayed in onResume, so returning to
 * the page reopens the same screen.
 */
package app.periodic.settings;

import model.GraphOptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.misalia.pte.R;

/**
 * The Class RadiusFragment lets the user choose which element property is
 * displayed.
 */
public class RadiusFragment extends PageFragment implements
        RadioGroup.OnCheckedChangeListener {

    public RadioGroup radioGroup;
    public int checkedId = R.id.checkRadius;

    public RadiusFragment() {
        super();
    }

    @Override
    public void onResume() {
        // The stored choice is applied by calling onCheckedChanged directly, then ticked, and only
        // after that is the listener attached, so ticking does not trigger a second open. The
        // first resume uses R.id.checkRadius.
        super.onResume();
        onCheckedChanged(radioGroup, checkedId);
        radioGroup.check(checkedId);
        radioGroup.setOnCheckedChangeListener(this);
    }
    
    

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
     * .widget.RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Stored before the activity check, so the choice is kept even when no screen can be
        // opened yet.
        checkedId = id;
        if (this.getMainActivity() == null) {
            return;
        }
        // Each change starts from a new GraphOptions, so options from the previous chart do not
        // carry over; this also happens for ids that have no case below.
        this.getMainActivity().graphOptions = new GraphOptions();
        switch (id) {
        // Each id maps to a screen name and a number passed to openScreen; ids without a case open
        // nothing.
        case R.id.checkRadius:
            openScreen("PSE", 1, true, false);
            break;
        case R.id.checkElectronegativity:
            openScreen("PSE", 2, true, false);
            break;
        case R.id.checkPaulingElectronegativity:
            openScreen("PSE", 8, true, false);
            break;
        case R.id.checkIonisationEnergy:
            openScreen("BAR_CHART", 1, true, false);
            break;
        case R.id.checkAtomicMass:
             openScreen("PSE", 3, true, false);
            break;
        case R.id.checkAtomicRadiusGraph:
            openScreen("BAR_CHART", 0, true, false);
            break;
        default:
            break;
        }
        // A second switch over the same ids records a screen name for tracking; unknown ids record
        // nothing.
        switch (id) {
        case R.id.checkRadius:
            trackScreen("Atomic Radius");
            break;
        case R.id.checkElectronegativity:
            trackScreen("Electronegativity (Rochow)");
            break;
        case R.id.checkPaulingElectronegativity:
            trackScreen("Electronegativity (Pauling)");
            break;
        case R.id.checkIonisationEnergy:
            trackScreen("Ionisation energy");
            break;
        case R.id.checkAtomicMass:
            trackScreen("Relative atomic mass");
            break;
        case R.id.checkAtomicRadiusGraph:
            trackScreen("Atomic Radius Graph");
            break;
        default:
            break;
        }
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
        radioGroup = (RadioGroup) inflater.inflate(
                R.layout.select_radius_radiogroup, null);
        RadioButton r = (RadioButton) radioGroup.findViewById(R.id.checkRadius);
        // The group was inflated without a parent, so it receives the layout params that v's
        // addView supplies by default.
        v.addView(radioGroup);
        return v;
    }

}
