/*
 * Builds a panel of four spinners that filter the element table by property, classification, group
 * and abundance range, each paired with an icon that shows its current choice. The constructor
 * fills the item arrays, binds each one to a spinner through an ArrayAdapter and registers this
 * object as the listener of all four spinners. Every selection goes through onItemSelected. It
 * first resets the spinners that may not combine with the one just changed, then redraws all four
 * icons and pushes all four selected positions to the activity's PSE view group. Positions are
 * passed as raw indexes, so index 0 is always the "---" entry.
 */
package com.misalia.pte.ViewGroups;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.misalia.pte.MainPSEActivity;

import de.quararo.pte.R;

/**
 * Registered as the item-selected listener of all four spinners; parent.getId() tells
 * onItemSelected which one fired.
 */
public class ClassificationViewController extends NavigationViewController implements AdapterView.OnItemSelectedListener {

	private ImageView propertiesImage = null;
	private Spinner propertiesSpinner = null;
	
	private ImageView classificationImage = null;
	private Spinner classificationSpinner = null;
	
	private ImageView groupImage = null;
	private Spinner groupSpinner = null;
	
	private ImageView totalImage = null;
	private Spinner totalSpinner = null;
	
	private String[] propertiesItems = null;
	private String[] classificationItems = null;
	private String[] groupItems = null;
	private CharSequence[] totalWeightItems = null;
	
	/**
	 * Indexed directly by classificationSpinner's selected position, so it must keep the same
	 * length and order as classificationItems, 11 entries each.
	 */
	private int[] classificationImageResources = null;
	/**
	 * Indexed directly by totalSpinner's selected position; its 8 entries line up one to one with
	 * totalWeightItems.
	 */
	private int[] totalWeightImageResources = null;
	
	private MainPSEActivity mPseActivity;
	
	public ClassificationViewController(MainPSEActivity pseActivity) {
		super(pseActivity);
		
		mPseActivity = pseActivity;
		
		// Entry 0 of each item array is the "---" placeholder, and the icon code in onItemSelected
		// treats position 0 as the unselected state.
		propertiesItems = new String[] { "---", 
												pseActivity.getString(R.string.Solidelements),
												pseActivity.getString(R.string.FluidElements),
												pseActivity.getString(R.string.GaseousElements),
												pseActivity.getString(R.string.NaturalElements),
												pseActivity.getString(R.string.SyntheticElements),
												pseActivity.getString(R.string.RadioactiveElements),
												pseActivity.getString(R.string.AnisotopicElements),
												pseActivity.getString(R.string.IsotopicElements),
												pseActivity.getString(R.string.LifeProcessElements),
												pseActivity.getString(R.string.PureElements),
												pseActivity.getString(R.string.FerromagneticElements),
												pseActivity.getString(R.string.Metals),
												pseActivity.getString(R.string.LightMetals),
												pseActivity.getString(R.string.HeavyMetals),
												pseActivity.getString(R.string.NobleMetals)};
		
		classificationItems = new String[] { "---", 
				pseActivity.getString(R.string.Nonmetals), 
				pseActivity.getString(R.string.Inert_gases), 
				pseActivity.getString(R.string.Alkali_metals), 
				pseActivity.getString(R.string.Alkaline_earth_metals), 
				pseActivity.getString(R.string.Semimetallics), 
				pseActivity.getString(R.string.Halogens), 
				pseActivity.getString(R.string.Other_metals), 
				pseActivity.getString(R.string.Transition_metals), 
				pseActivity.getString(R.string.Lanthanides), 
				pseActivity.getString(R.string.Actinides) };
		
		classificationImageResources = new int[] { R.drawable.icon_classification_0, 
																	 R.drawable.icon_classification_1,
																	 R.drawable.icon_classification_2,
																	 R.drawable.icon_classification_3,
																	 R.drawable.icon_classification_4,
																	 R.drawable.icon_classification_5,
																	 R.drawable.icon_classification_6,
																	 R.drawable.icon_classification_7,
																	 R.drawable.icon_classification_8,
																	 R.drawable.icon_classification_9,
				 													 R.drawable.icon_classification_10};
		
		// 19 slots: the placeholder at 0 and "Group 1" to "Group 18" at 1 to 18, so a selected
		// position equals the group number.
		groupItems = new String[19]; 
				
		groupItems[0] = "---"; 
		for(int i = 1; i <= 18; i++)
			groupItems[i] = pseActivity.getString(R.string.Group) + " " + i;
		
		// Typed as CharSequence so the Html.fromHtml entries keep their superscript spans when the
		// adapter shows them; plain Strings would lose that styling.
		totalWeightItems = new CharSequence[] { "---",
				"> 1 %",
				"> 0.01 - 1 %",
				"> 0.001 - 0.01 %", 
				"> 0.0001 - 0.001 %",
				Html.fromHtml("> 10<sup><small>-6</small></sup>  - 10<sup><small>-4</small></sup> %"),
				Html.fromHtml("> 10<sup><small>-10</small></sup> - 10<sup><small>-6</small></sup> %"),
				Html.fromHtml("> 10<sup><small>-25</small></sup> - 10<sup><small>-10</small></sup> %"),					
		};
		
		
		 totalWeightImageResources = new int[] { R.drawable.icon_percentagemass_0,
				 												 R.drawable.icon_percentagemass_1,
				 												 R.drawable.icon_percentagemass_2,
																	 R.drawable.icon_percentagemass_3,
																	 R.drawable.icon_percentagemass_4,
																	 R.drawable.icon_percentagemass_5,
																	 R.drawable.icon_percentagemass_6,
																	 R.drawable.icon_percentagemass_7,	};
		
		// Inflated without a parent, so the XML root's layout attributes are not applied; the
		// addView call at the end supplies explicit params instead.
		ViewGroup layout = (ViewGroup) LayoutInflater.from(pseActivity).inflate(R.layout.classificationviewcontroller, null);

		propertiesImage = (ImageView) layout.findViewById(R.id.propertiesImage);
		propertiesSpinner = (Spinner) layout.findViewById(R.id.propertiesSpinner);
		// All four adapters use the platform item layout for the closed spinner and the app's own
		// layout for the drop-down rows.
		ArrayAdapter<String> propertyAdapter = new ArrayAdapter<String>(pseActivity, android.R.layout.simple_spinner_item, propertiesItems);
		propertyAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		propertiesSpinner.setAdapter(propertyAdapter);
		propertiesSpinner.setOnItemSelectedListener(this);
		
		classificationImage = (ImageView) layout.findViewById(R.id.classificationImage);
		classificationSpinner = (Spinner) layout.findViewById(R.id.classificationSpinner);
		ArrayAdapter<String> classificationAdapter = new ArrayAdapter<String>(pseActivity, android.R.layout.simple_spinner_item, classificationItems);
		classificationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		classificationSpinner.setAdapter(classificationAdapter);
		classificationSpinner.setOnItemSelectedListener(this);
		
		groupImage = (ImageView) layout.findViewById(R.id.groupImage);
		groupSpinner = (Spinner) layout.findViewById(R.id.groupSpinner);
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(pseActivity, android.R.layout.simple_spinner_item, groupItems);
		groupAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		groupSpinner.setAdapter(groupAdapter);
		groupSpinner.setOnItemSelectedListener(this);
		
		totalImage = (ImageView) layout.findViewById(R.id.totalWeightImage);
		totalSpinner = (Spinner) layout.findViewById(R.id.totalWeightSpinner);
		ArrayAdapter<CharSequence> rangeAdapter = new ArrayAdapter<CharSequence>(pseActivity, android.R.layout.simple_spinner_item, totalWeightItems);
		rangeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		totalSpinner.setAdapter(rangeAdapter);
		totalSpinner.setOnItemSelectedListener(this);
		// Fills this controller in both directions, with weight 1.
		addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// The resets encode which choices may combine: properties clears only the abundance range,
		// classification and group clear each other and the range, and the range clears all three
		// others.
		switch(parent.getId()) {
		case R.id.propertiesSpinner:
			// Each reset detaches this listener, selects position 0 and then reattaches it, so the
			// reset is made while no listener is set on that spinner.
			totalSpinner.setOnItemSelectedListener(null);
			totalSpinner.setSelection(0, true);
			totalSpinner.setOnItemSelectedListener(this);
			break;
		case R.id.classificationSpinner:
			groupSpinner.setOnItemSelectedListener(null);
			groupSpinner.setSelection(0, true);
			groupSpinner.setOnItemSelectedListener(this);
			totalSpinner.setOnItemSelectedListener(null);
			totalSpinner.setSelection(0, true);
			totalSpinner.setOnItemSelectedListener(this);
			break;
		case R.id.groupSpinner:
			classificationSpinner.setOnItemSelectedListener(null);
			classificationSpinner.setSelection(0, true);
			classificationSpinner.setOnItemSelectedListener(this);
			totalSpinner.setOnItemSelectedListener(null);
			totalSpinner.setSelection(0, true);
			totalSpinner.setOnItemSelectedListener(this);
			break;
		case R.id.totalWeightSpinner:
			propertiesSpinner.setOnItemSelectedListener(null);
			propertiesSpinner.setSelection(0, true);
			propertiesSpinner.setOnItemSelectedListener(this);
			groupSpinner.setOnItemSelectedListener(null);
			groupSpinner.setSelection(0, true);
			groupSpinner.setOnItemSelectedListener(this);
			classificationSpinner.setOnItemSelectedListener(null);
			classificationSpinner.setSelection(0, true);
			classificationSpinner.setOnItemSelectedListener(this);
			break;
		}

		// Properties and group have only two icon states, placeholder or any choice;
		// classification and range pick one icon per position, e.g. classification position 3
		// shows icon_classification_3.
		propertiesImage.setImageResource(propertiesSpinner.getSelectedItemPosition() == 0 ? R.drawable.icon_properties_0 : R.drawable.icon_properties_1);
		classificationImage.setImageResource(classificationImageResources[classificationSpinner.getSelectedItemPosition()]);
		groupImage.setImageResource(groupSpinner.getSelectedItemPosition() == 0 ? R.drawable.icon_group_0 : R.drawable.icon_group_1);
		totalImage.setImageResource(totalWeightImageResources[totalSpinner.getSelectedItemPosition()]);
		// All four filters are set on every call, so any spinner cleared by the switch above also
		// sends position 0.
		mPseActivity.getPseViewGroup().setPseElementPropertyFilter(propertiesSpinner.getSelectedItemPosition());
		mPseActivity.getPseViewGroup().setPseElementClassFilter(classificationSpinner.getSelectedItemPosition());
		mPseActivity.getPseViewGroup().setPseElementGroupFilter(groupSpinner.getSelectedItemPosition());
		mPseActivity.getPseViewGroup().setPseElementMassRangeFilter(totalSpinner.getSelectedItemPosition());
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
