package com.misalia.pte.ViewGroups.glossary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.ViewGroups.NavigationController;

import de.quararo.pte.R;

/**
 * Glossary overlay with a translucent backdrop and a centered navigation stack whose root is the
 * term list.
 */
public class GlossaryViewController extends FrameLayout {

	private NavigationController glossaryNavigationController;
	
	public GlossaryViewController(Context context) {
		super(context);
				
		// add translucent overlay
		View blackView = new View(context);
		blackView.setBackgroundColor(Color.argb(127, 0, 0, 0));
		addView(blackView);
		
		// create the glossary navigation controller
		glossaryNavigationController = new NavigationController(context);
		// One pixel of padding over the grey background shows as a one-pixel grey border around
		// the panel.
		glossaryNavigationController.setPadding(1, 1, 1, 1);
		glossaryNavigationController.setBackgroundColor(Color.parseColor("#777777"));
		
		// set margins for the navigation controller to the desired size
        int margin = context.getResources().getDimensionPixelSize(R.dimen.element_detail_margin);
        // The width comes from MainPSEActivity.HEIGHT minus both margins, and the panel is
        // centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MainPSEActivity.HEIGHT-2*margin, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);

        // add the navigation controller
        addView(glossaryNavigationController, params);
        
        // create the glossary view
        glossaryNavigationController.setRootViewController(new GlossaryTableViewController(context));
	}

}
