/*
 * Root menu screen with a ListView of eight feature labels and an info button that pushes the
 * legal notice page. A tap on a label either pushes a matching sub-controller onto the navigation
 * stack or hands over to the activity's extended view. Several entries also set the periodic
 * table's view mode before their controller appears. willAppear resets that mode whenever the menu
 * returns to the top of the stack.
 */
package com.misalia.pte.ViewGroups;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misalia.pte.MainPSEActivity;

import de.quararo.pte.R;

public class MenuViewController extends NavigationViewController implements AdapterView.OnItemClickListener {
	private ListView mListView = null;	
	private MainPSEActivity mPseActivity = null;
	
	public MenuViewController(final MainPSEActivity pse) {
		super(pse);
		
		mPseActivity = pse;
		
		setTitle(R.string.app_name);
		
		ImageButton imageButton = new ImageButton(mPseActivity);
		imageButton.setBackgroundResource(0);
		imageButton.setImageResource(R.drawable.btn_info);
		imageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new legal notice controller is created for every tap.
				getNavigationController().push(new ImpressumViewController(mPseActivity));
			}
		});
		setNavigationHeaderRightView(imageButton);
		
		// List positions index this array, so its order must match the case numbers in
		// onItemClick.
		String[] lables = {
				mPseActivity.getString(R.string.Search),
				mPseActivity.getString(R.string.Classification),
				mPseActivity.getString(R.string.Atomic_properties),
				mPseActivity.getString(R.string.State_at_room_temperature),
				mPseActivity.getString(R.string.Property_ranking),
				mPseActivity.getString(R.string.Discovery),
				mPseActivity.getString(R.string.MolarMassCalculator),
				mPseActivity.getString(R.string.Glossary)
			};
		
		mListView = new ListView(mPseActivity);
		mListView.setAdapter(new ArrayAdapter<String>(mPseActivity, R.layout.simple_list_item_arrow, lables));
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(pse.getResources().getDrawable(R.color.list_divider));
		mListView.setDividerHeight(1);
		addView(mListView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1.0f));
	}
	
	@Override
	public void willAppear() {
		// Returning to the menu clears any element filter and restores view mode 0, so the modes
		// set in onItemClick do not outlast the sub-screen.
		super.willAppear();

		if (mPseActivity != null && mPseActivity.getPseViewGroup() != null) {
			mPseActivity.getPseViewGroup().setVisibleAtomicElements(null);
			mPseActivity.getPseViewGroup().setPseViewMode(0);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NavigationViewController nextController = null;
		
		// Position 0 hides the preview with animation here, ahead of the switch, before the search
		// controller is built.
		if (position == 0)
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(true);

		
		// The tapped label becomes the title of the pushed controller and replaces any title that
		// controller set itself.
		String title = (String)mListView.getAdapter().getItem(position);

		switch (position) {
		case 0:
			nextController = new SearchViewController(mPseActivity);
			break;
		case 1:
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(true);
			mPseActivity.getPseViewGroup().setPseViewMode(5);
			nextController = new ClassificationViewController(mPseActivity);
			break;
		case 2:
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(true);
			mPseActivity.getPseViewGroup().setPseViewMode(0);
			nextController = new AtomicPropertiesViewController(mPseActivity);
			break;
		case 3:
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(true);
			mPseActivity.getPseViewGroup().setPseViewMode(4);
			nextController = new StateOfAggregationViewController(mPseActivity);
			break;
		// Entries 4, 6 and 7 push nothing: they hide the preview without animation and call
		// showExtended with 1, 2 and 0, so nextController stays null and the push below is
		// skipped.
		case 4: // property ranking
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(false);
			mPseActivity.showExtended(1, false, true);
			break;
		case 5:
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(true);
			mPseActivity.getPseViewGroup().setPseViewMode(6);
			nextController = new DiscoveryViewController(mPseActivity);
			break;
		case 6: // molar mass calculator
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(false);
			mPseActivity.showExtended(2, false, true);
			break;
		case 7: // Glossary
			mPseActivity.getElementDetailsViewController().hideDetailsPreviewAnimated(false);
			mPseActivity.showExtended(0, false, true);
			break;
		default:
			break;
		}
		
		if (nextController != null) {
			nextController.setTitle(title);
			getNavigationController().push(nextController);
		}
	}
}
