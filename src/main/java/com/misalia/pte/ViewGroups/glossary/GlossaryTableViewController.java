/*
 * Lists every glossary term from the shared GlossaryParser instance in sorted order. Tapping a row
 * pushes a detail page for that term onto the navigation stack. The sorted key array is kept as a
 * field, so a row position maps straight back to its term and from there to its text.
 */
package com.misalia.pte.ViewGroups.glossary;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misalia.pte.Parser.GlossaryParser;
import com.misalia.pte.ViewGroups.NavigationViewController;

import de.quararo.pte.R;

import java.util.Arrays;

public class GlossaryTableViewController extends NavigationViewController implements AdapterView.OnItemClickListener {
	
	private ListView mListView = null;
	private Context mContext = null;
	private String[] mKeys = null;

	public GlossaryTableViewController(Context context) {
		super(context);
		mContext = context;
		
		// set our title
		setTitle(context.getString(R.string.Glossary));
		
		// fetch our key array
		int size = GlossaryParser.getInstance().getItems().keySet().toArray().length;
		// Keys are copied into a String array sized to the key count. Arrays.sort then uses
		// natural String order, so for example "Zinc" sorts before "acid".
		mKeys = GlossaryParser.getInstance().getItems().keySet().toArray(new String[size]);
		Arrays.sort(mKeys);
		
		// create the list view
		mListView = new ListView(mContext);
		mListView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.simple_list_item_arrow, mKeys));
		mListView.setOnItemClickListener(this);
		// A cache colour hint of 0 is transparent, which lets the background show through while
		// scrolling.
		mListView.setCacheColorHint(0);
		mListView.setDivider(context.getResources().getDrawable(R.color.list_divider));
		mListView.setDividerHeight(1);
		// Fast scroll adds a draggable thumb for moving quickly through a long list.
		mListView.setFastScrollEnabled(true);
		
		// add the list view to ourselves
		addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1) );		
	}
	

	/**
	 * The position indexes mKeys directly, which holds because the adapter was built over that
	 * same sorted array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String title = mKeys[position];
		String text = GlossaryParser.getInstance().getItems().get(title);
		getNavigationController().push(new GlossaryDetailsViewController(mContext, title, text));
	}
	
}
