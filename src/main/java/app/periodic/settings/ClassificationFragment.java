/*
 * Builds a legend page of four spinners (properties, classifications, numbered groups, percentage
 * bands) and turns each choice into three effects: a legend row on the side ElementInfoFragment, a
 * coloured or plain background on the spinner's row, and new index values on the main table
 * fragment's ButtonState. Every array built in onCreateView is indexed by spinner position, and
 * entry 0 means no filter. onItemSelected keeps choices consistent by resetting rival spinners to
 * 0: classification and group exclude each other, percentage excludes the other three, and
 * property excludes only percentage. popBackStack and the menu image both reset all four spinners.
 */
package app.periodic.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.misalia.pte.R;

import java.util.Locale;

import app.ui2.ElementInfoFragment;
import app.core.Wrapper;
import app.table.ButtonState;

/**
 * The Class ClassificationFragment shows options for the display of element
 * classifications.
 */
public class ClassificationFragment extends PageFragment implements
        AdapterView.OnItemSelectedListener {

    /** The view holding the property selection. */
    public View propertyRow = null;

    /** The property spinner. */
    public Spinner propertySpinner = null;

    /** The view holding the classification selection. */
    public View classificationRow = null;

    /** The classification spinner. */
    public Spinner classificationSpinner = null;

    /** The view holding the group selection. */
    public View groupRow = null;

    /** The group spinner. */
    public Spinner groupSpinner = null;

    /** The view holding the percentage selection. */
    public View percentageRow = null;

    /** The percentage spinner. */
    public Spinner percentageSpinner = null;

    /** The root view. */
    public ViewGroup rootView2 = null;

    /** The property adapter. */
    public ArrayAdapter propertyAdapter = null;

    /** The classification adapter. */
    public ArrayAdapter classificationAdapter = null;

    /** The group adapter. */
    public ArrayAdapter groupAdapter = null;

    /** The percentage adapter. */
    public ArrayAdapter percentageAdapter = null;

    /** The physical property names. */
    public String[] propertyNames = null;

    /** The classification names. */
    public String[] classificationNames = null;

    /** The group names. */
    public String[] groupNames = null;

    /** The percentage labels. */
    public CharSequence[] percentageLabels = null;

    /** The classification colors as resources. */
    public int[] classificationColors = null;

    /** The percentage colors as resources. */
    public int[] percentageColors = null;

    /*
     * (non-Javadoc)
     * 
     * @see BaseFragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        trackScreen("Classifications");
    }

    /*
     * (non-Javadoc)
     * 
     * @see BaseFragment#popBackStack()
     */
    @Override
    public boolean popBackStack() {
        // Returns every spinner to entry 0 before leaving, so the next visit starts with no
        // filter; unlike the resets inside onItemSelected, the listener stays attached here.
        propertySpinner.setSelection(0, true);
        groupSpinner.setSelection(0, true);
        classificationSpinner.setSelection(0, true);
        percentageSpinner.setSelection(0, true);
        return super.popBackStack();
    }

    /*
     * (non-Javadoc)
     * 
     * @see BaseFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the menu image resets the filters; every other id goes straight to the base
        // handler.
        if (v.getId() == R.id.menuimg) {
            propertySpinner.setSelection(0, true);
            groupSpinner.setSelection(0, true);
            classificationSpinner.setSelection(0, true);
            percentageSpinner.setSelection(0, true);
        }
        super.onClick(v);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // Without a side fragment the method returns at once, so no legend, background or
        // ButtonState update is made for this selection.
        ElementInfoFragment tableView = this.getSideFragment();
        if (tableView == null) {
            return;
        }
        // Each case clears the spinners that cannot combine with the one just changed, hides their
        // legend rows, and then shows or hides the changed spinner's own row.
        switch (parent.getId()) {
        case R.id.classificationSpinner:
            // The listener is taken off around each reset so the reset is not handled here as a
            // new choice, and it is put back at once.
            groupSpinner.setOnItemSelectedListener(null);
            groupSpinner.setSelection(0, true);
            groupSpinner.setOnItemSelectedListener(this);
            percentageSpinner.setOnItemSelectedListener(null);
            percentageSpinner.setSelection(0, true);
            percentageSpinner.setOnItemSelectedListener(this);
            tableView.hideView(R.id.legendLayoutGroup);
            tableView.hideView(R.id.legendLayoutPercentage);

            // Position 0 is the all-elements entry, so only a real choice gets a legend row; its
            // name and colour come from the arrays at the same index, e.g. position 4 uses
            // classificationNames[4] with classificationColors[4].
            if (classificationSpinner.getSelectedItemPosition() > 0) {
                tableView.setRow(
                        "legend_classification_classification",
                        classificationNames[classificationSpinner
                        .getSelectedItemPosition()],
                        classificationColors[classificationSpinner
                        .getSelectedItemPosition()]);
            } else {
                tableView.hideView(R.id.legendLayoutClassification);
            }
            break;
        case R.id.groupSpinner:
            classificationSpinner.setOnItemSelectedListener(null);
            classificationSpinner.setSelection(0, true);
            classificationSpinner.setOnItemSelectedListener(this);
            percentageSpinner.setOnItemSelectedListener(null);
            percentageSpinner.setSelection(0, true);
            percentageSpinner.setOnItemSelectedListener(this);
            tableView.hideView(R.id.legendLayoutClassification);
            tableView.hideView(R.id.legendLayoutPercentage);
            if (groupSpinner.getSelectedItemPosition() > 0) {
                // All groups share one colour, so only the name varies, e.g. position 7 shows
                // groupNames[7].
                tableView.setRow("legend_classification_group",
                        groupNames[groupSpinner.getSelectedItemPosition()],
                        R.color.ic_launcher_color_8);
            } else {
                tableView.hideView(R.id.legendLayoutGroup);
            }
            break;
        case R.id.percentageSpinner:
            // A percentage band cannot combine with any other filter, so all three other spinners
            // go back to 0 and their legend rows are hidden.
            propertySpinner.setOnItemSelectedListener(null);
            propertySpinner.setSelection(0, true);
            propertySpinner.setOnItemSelectedListener(this);
            groupSpinner.setOnItemSelectedListener(null);
            groupSpinner.setSelection(0, true);
            groupSpinner.setOnItemSelectedListener(this);
            classificationSpinner.setOnItemSelectedListener(null);
            classificationSpinner.setSelection(0, true);
            classificationSpinner.setOnItemSelectedListener(this);
            tableView.hideView(R.id.legendLayoutProperty);
            tableView.hideView(R.id.legendLayoutGroup);
            tableView.hideView(R.id.legendLayoutClassification);

            if (percentageSpinner.getSelectedItemPosition() > 0) {
                // Swaps the field for plain labels used only by the legend, with the locale's
                // decimal separator as in the spinner. The spinner adapter keeps the array it was
                // built with in onCreateView. The eight entries must line up with percentageColors.
                percentageLabels = new CharSequence[] {
                        "---",
                        "> 1 %",
                        Wrapper.localizeDecimalSeparator(getLocale(), "> 0.01 - 1 %"),
                        Wrapper.localizeDecimalSeparator(getLocale(), "> 0.001 - 0.01 %"),
                        Wrapper.localizeDecimalSeparator(getLocale(), "> 0.0001 - 0.001 %"),
                        "> 10<sup><small>-6</small></sup>  - 10<sup><small>-4</small></sup> %",
                        "> 10<sup><small>-10</small></sup> - 10<sup><small>-6</small></sup> %",
                        "> 10<sup><small>-25</small></sup> - 10<sup><small>-10</small></sup> %" };
                // Label and colour share the spinner position, e.g. position 2 uses
                // percentageLabels[2] and percentageColors[2].
                tableView
                        .setRow("legend_classification_percentage",
                                percentageLabels[percentageSpinner
                                                 .getSelectedItemPosition()].toString(),
                                                 percentageColors[percentageSpinner
                                                                  .getSelectedItemPosition()]);
            } else {
                tableView.hideView(R.id.legendLayoutPercentage);
            }
            break;
        case R.id.propertySpinner:
            // A property choice can combine with a classification or a group, so only the
            // percentage spinner is cleared.
            percentageSpinner.setOnItemSelectedListener(null);
            percentageSpinner.setSelection(0, true);
            percentageSpinner.setOnItemSelectedListener(this);
            tableView.hideView(R.id.legendLayoutPercentage);
            if (propertySpinner.getSelectedItemPosition() > 0) {
                tableView.setRow("legend_classification_properties",
                        propertyNames[propertySpinner.getSelectedItemPosition()],
                        R.color.property_color);
            } else {
                tableView.hideView(R.id.legendLayoutProperty);
            }
            break;
        }

        // Backgrounds are repainted from the current positions of all four spinners, not only the
        // one that fired, so rows reset above also lose their colour here.
        int mProperty = propertySpinner.getSelectedItemPosition();
        if (mProperty == 0) {
            propertyRow
            .setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.blackboard));
        } else {
            propertyRow.setBackgroundColor(this.getResources().getColor(
                    R.color.property_color));
        }
        int mClassification = classificationSpinner.getSelectedItemPosition();
        if (mClassification == 0) {
            classificationRow.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.drawable.blackboard));
        } else {
            // classificationColors holds colour resource ids resolved through getResources, so it
            // needs an entry for every position of the classification spinner.
            classificationRow.setBackgroundColor(this.getResources().getColor(
                    classificationColors[mClassification]));
        }
        int mGroup = groupSpinner.getSelectedItemPosition();
        if (mGroup == 0) {
            groupRow.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.blackboard));
        } else {
            groupRow.setBackgroundColor(this.getResources().getColor(
                    R.color.ic_launcher_color_8));
        }
        int mPercentage = percentageSpinner.getSelectedItemPosition();
        if (mPercentage == 0) {
            percentageRow.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.blackboard));
        } else {
            percentageRow.setBackgroundColor(this.getResources().getColor(
                    percentageColors[mPercentage]));
        }
        // The main table's ButtonState receives each index that differs from its stored value, and
        // refresh runs once per changed index, up to four times in one selection. With no
        // activity, fragment or state, nothing is written.
        ElementInfoFragment f = null;
        if (getMainActivity() != null) {
            f = getMainActivity().getPseFragment();
        }
        if (f != null) {
            ButtonState state = f.settings;
        	if ((state != null ? state.propertyIndex : 0) != mProperty) {
        		if (state != null && state.propertyIndex != mProperty) {
        			state.propertyIndex = mProperty;
        			state.refresh();
        		}
        	}
        	if ((state != null ? state.classificationIndex : 0) != mClassification) {
        		if (state != null && state.classificationIndex != mClassification) {
        			state.classificationIndex = mClassification;
        			state.refresh();
        		}
        	}
        	if ((state != null ? state.groupIndex : 0) != mGroup) {
        		if (state != null && state.groupIndex != mGroup) {
        			state.groupIndex = mGroup;
        			state.refresh();
        		}
        	}
        	if ((state != null ? state.percentageIndex : 0) != mPercentage) {
        		if (state != null && state.percentageIndex != mPercentage) {
        			state.percentageIndex = mPercentage;
        			state.refresh();
        		}
        	}
        }
        // Positions are at least 0 here, so the sum is above 0 exactly when some spinner is off
        // its first entry, e.g. 0 + 3 + 0 + 0 shows the icon and all zeros hide it.
        int i = mProperty + mClassification + mGroup + mPercentage;
        if (iconView != null) {
            iconView.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
        }
    }

	/*
     * (non-Javadoc)
     * 
     * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
	 * .widget.AdapterView)
	 */
    @Override
    public void onNothingSelected(AdapterView parent) {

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
        // The base class builds the page frame; the legend layout is added to it at the end of
        // this method.
        rootView2 = (ViewGroup) super.onCreateView(inflater, container,
                savedInstanceState);

        // Shown at first; onItemSelected later keeps it visible only while some spinner is off
        // entry 0.
        if (iconView != null) {
            iconView.setImageResource(R.drawable.ic_action_inactive);
            iconView.setVisibility(View.VISIBLE);
        }

        // Sixteen labels, with entry 0 as the all-elements choice; the spinner position indexes
        // this array both in the adapter and for the legend name.
        propertyNames = new String[16];
        propertyNames[0] = getString(R.string.all_elements);
        propertyNames[1] = getString(R.string.fission);
        propertyNames[2] = getString(R.string.ionic);
        propertyNames[3] = getString(R.string.ionisation);
        propertyNames[4] = getString(R.string.liquid);
        propertyNames[5] = getString(R.string.gases);
        propertyNames[6] = getString(R.string.conductor);
        propertyNames[7] = getString(R.string.atomic);
        propertyNames[8] = getString(R.string.radioactive);
        propertyNames[9] = getString(R.string.glasses);
        propertyNames[10] = getString(R.string.superconductor);
        propertyNames[11] = getString(R.string.corrosive);
        propertyNames[12] = getString(R.string.isotopes);
        propertyNames[13] = getString(R.string.laser);
        propertyNames[14] = getString(R.string.fusion);
        propertyNames[15] = getString(R.string.quantumcomputing);

        // Eleven names that must line up one to one with classificationColors below.
        classificationNames = new String[11];
        classificationNames[0] = getString(R.string.all_elements);
        classificationNames[1] = getString(R.string.lanthanides5);
        classificationNames[2] = getString(R.string.actinides5);
        classificationNames[3] = getString(R.string.nonmetals5);
        classificationNames[4] = getString(R.string.noblegases5);
        classificationNames[5] = getString(R.string.halogens5);
        classificationNames[6] = getString(R.string.transition_metals5);
        classificationNames[7] = getString(R.string.main_group_metals5);
        classificationNames[8] = getString(R.string.semimetals5);
        classificationNames[9] = getString(R.string.basic_metals5);
        classificationNames[10] = getString(R.string.alcalimetals5);

        // Colour ids per classification position; entry 0 is never shown, because position 0 gives
        // the drawable background and a hidden legend row.
        classificationColors = new int[11];
        classificationColors[0] = R.color.ic_launcher_color_10;
        classificationColors[1] = R.color.ic_launcher_color_6;
        classificationColors[2] = R.color.ic_launcher_color_4;
        classificationColors[3] = R.color.ic_launcher_color_2;
        classificationColors[4] = R.color.ic_launcher_color_3;
        classificationColors[5] = R.color.ic_launcher_color_7;
        classificationColors[6] = R.color.ic_launcher_color_1;
        classificationColors[7] = R.color.ic_launcher_color_5;
        classificationColors[8] = R.color.ic_launcher_color_11;
        classificationColors[9] = R.color.ic_launcher_color_0;
        classificationColors[10] = R.color.ic_launcher_color_9;

        // Nineteen entries: the all-elements choice plus labels 1 to 18, each made of the period
        // string, a space and the number, e.g. index 3 ends in " 3".
        groupNames = new String[19];
        groupNames[0] = getString(R.string.all_elements);
        for (int i = 1; i <= 18; i++) {
            groupNames[i] = getString(R.string.period) + " " + i;
        }
        // The locale is read once and used for the three decimal labels; the power-of-ten labels
        // are parsed from HTML into styled text, so the exponents appear as small superscripts in
        // the spinner.
        Locale l = this.getLocale();
        percentageLabels = new CharSequence[] {
                getString(R.string.all_elements),
                "> 1 %",
                Wrapper.localizeDecimalSeparator(l, "> 0.01 - 1 %"),
                Wrapper.localizeDecimalSeparator(l, "> 0.001 - 0.01 %"),
                Wrapper.localizeDecimalSeparator(l, "> 0.0001 - 0.001 %"),
                Html.fromHtml("> 10<sup><small>-6</small></sup>  - 10<sup><small>-4</small></sup> %"),
                Html.fromHtml("> 10<sup><small>-10</small></sup> - 10<sup><small>-6</small></sup> %"),
                Html.fromHtml("> 10<sup><small>-25</small></sup> - 10<sup><small>-10</small></sup> %") };

        // Eight colour ids, one per entry of percentageLabels, used for both the row background
        // and the legend row.
        percentageColors = new int[8];
        percentageColors[0] = R.color.ic_launcher_color_10;
        percentageColors[1] = R.color.ic_launcher_color_12;
        percentageColors[2] = R.color.ic_launcher_color_13;
        percentageColors[3] = R.color.ic_launcher_color_14;
        percentageColors[4] = R.color.ic_launcher_color_15;
        percentageColors[5] = R.color.ic_launcher_color_16;
        percentageColors[6] = R.color.ic_launcher_color_17;
        percentageColors[7] = R.color.ic_launcher_color_18;

        // Inflated with rootView2 only as the layout parent and not attached; it is added at the
        // end with its own params.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.legend_classification, rootView2, false);
        propertyRow = v.findViewById(R.id.propertyLayout);
        propertySpinner = (Spinner) v.findViewById(R.id.propertySpinner);
        // Each adapter wraps the array built above, so a spinner position equals the array index
        // that onItemSelected reads.
        propertyAdapter = new ArrayAdapter<CharSequence>(this.getContext(),
                R.layout.spinner_text_layout, propertyNames);
        propertyAdapter
        .setDropDownViewResource(R.layout.spinner_dropdown_text_layout);
        propertySpinner.setAdapter(propertyAdapter);
        // The fragment listens to all four spinners, and onItemSelected tells them apart by view
        // id.
        propertySpinner.setOnItemSelectedListener(this);


        classificationRow = v
                .findViewById(R.id.classificationLayout);
        classificationSpinner = (Spinner) v
                .findViewById(R.id.classificationSpinner);
        classificationAdapter = new ArrayAdapter<CharSequence>(
                this.getContext(), R.layout.spinner_text_layout,
                classificationNames);
        classificationAdapter
        .setDropDownViewResource(R.layout.spinner_dropdown_text_layout);
        classificationSpinner.setAdapter(classificationAdapter);
        classificationSpinner.setOnItemSelectedListener(this);

        groupRow = v.findViewById(R.id.groupLayout);
        groupSpinner = (Spinner) v.findViewById(R.id.groupSpinner);
        groupAdapter = new ArrayAdapter<CharSequence>(this.getContext(),
                R.layout.spinner_text_layout, groupNames);
        groupAdapter
        .setDropDownViewResource(R.layout.spinner_dropdown_text_layout);
        groupSpinner.setAdapter(groupAdapter);
        groupSpinner.setOnItemSelectedListener(this);

        percentageRow = v.findViewById(R.id.percentageLayout);
        percentageSpinner = (Spinner) v.findViewById(R.id.percentageSpinner);
        percentageAdapter = new ArrayAdapter<CharSequence>(this.getContext(),
                R.layout.spinner_text_layout, percentageLabels);
        percentageAdapter
        .setDropDownViewResource(R.layout.spinner_dropdown_text_layout);
        percentageSpinner.setAdapter(percentageAdapter);
        percentageSpinner.setOnItemSelectedListener(this);

        // Fills rootView2 in both directions; the weight of 1 only has an effect if rootView2
        // arranges children as a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        rootView2.addView(v, params);

        return rootView2;
    }
}
