/*
 * Builds an alphabetically sorted, filterable list of periodic table elements, with a search field
 * as the list's non-selectable header. Each text change filters the adapter, and each resulting
 * adapter change rebuilds filteredArray from the list and pushes it to the table view, so the
 * table shows only the matching elements. Tapping a row selects that element in the table, shows
 * the data view and hides the soft keyboard. Pressing Enter or an editor action in the field only
 * hides the keyboard.
 */
package com.misalia.pte.ViewGroups;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.Model.PseElement;
import com.misalia.pte.Parser.PseElementParser;
import com.misalia.pte.Utils;
import com.misalia.pte.widget.EditText;

import de.quararo.pte.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class SearchViewController extends NavigationViewController implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, View.OnKeyListener
{
	private MainPSEActivity mPseActivity = null;
	private ListView mListView = null;
	private EditText mSearchField = null;
	private ArrayList<PseElement> completeArray = null;
	private ArrayList<PseElement> filteredArray = null;
	
	/**
	 * Instantiates a new search view controller.
	 *
	 * @param pseActivity the pse activity
	 */
	public SearchViewController(MainPSEActivity pseActivity) 
	{
		super(pseActivity);
		
		mPseActivity = pseActivity;
		
		//Prepare content list
		HashMap<Integer, PseElement> elementsMap = new HashMap<Integer, PseElement>(118);
		// Reads the parser's first 118 elements and skips any whose class is 0.
		for(int i=0; i < 118; i++)
		{
			PseElement pseElement = PseElementParser.getInstance().getElements()[i];
			if(pseElement.pseElementClass != 0)
			{ 			
				// Keyed by atomic number, so two entries with the same number keep only the later
				// one.
				elementsMap.put(pseElement.atomicNumber, pseElement);
			}
		}
		
		//Sort content array
		completeArray = new ArrayList<PseElement>(elementsMap.values());
		final ArrayAdapter<PseElement> adapter = new ArrayAdapter<PseElement>(mPseActivity, R.layout.simple_list_item_1 , completeArray);
		// Sorts by each element's toString(), which is also the text the list shows and the filter
		// matches.
		adapter.sort(new Comparator<PseElement>()
			{
				public int compare(PseElement object1,  PseElement object2) 
				{
					return object1.toString().compareTo(object2.toString());
				}
			});		
		
		// Runs after every filter pass and every other adapter change, and keeps the table in step
		// with the list.
		adapter.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged() 
				{
					super.onChanged();
					
					// mListView.getAdapter() wraps the adapter and also counts the header row. A
					// count of 0 passes null to setVisibleAtomicElements.
					if(mListView.getAdapter().getCount() == 0) filteredArray = null; 
					else
					{
						// position 0 is the search field header
						filteredArray = new ArrayList<PseElement>();
						// Starts at 1 to step over the header, so only element rows are collected.
						for(int i=1 ;i < mListView.getAdapter().getCount(); i++) filteredArray.add((PseElement)mListView.getAdapter().getItem(i));
					}
					
					mPseActivity.getPseViewGroup().setVisibleAtomicElements(filteredArray);
				}
			});
		
		//Create Editbox and Listviewcontroller
		mSearchField = new EditText(mPseActivity);
		mSearchField.setHint(R.string.Search);
		mSearchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mSearchField.setText("");	
		mSearchField.setSingleLine();
		mSearchField.setLines(1);
		mSearchField.setMaxLines(1);
		mSearchField.setOnEditorActionListener(this);
		mSearchField.setOnKeyListener(this);
				
		FrameLayout editLayout = new FrameLayout(mPseActivity);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		int marg = (int)Utils.getInstance().dip2px(5);
		fl.setMargins(marg, marg, marg, marg);
		fl.gravity = Gravity.CENTER;
		editLayout.addView(mSearchField, fl);
		
		mSearchField.addTextChangedListener(new TextWatcher()
			{			
				public void onTextChanged(CharSequence s, int start, int before,int count) 
				{
					// The filter runs asynchronously, and its result reaches the observer above
					// through the adapter's change notification.
					adapter.getFilter().filter(s);
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				public void afterTextChanged(Editable s) {}
			});
		// With this set, changes made through the adapter's own methods, such as add or remove,
		// also notify the observer.
		adapter.setNotifyOnChange(true);

		
		mListView = new ListView(mPseActivity);
		// The header is added before setAdapter and passed isSelectable false, so it cannot be
		// picked as an element.
		mListView.addHeaderView(editLayout, null, false);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(0);
		mListView.setDivider(getResources().getDrawable(R.color.list_divider));
		mListView.setDividerHeight(1);
		
		addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));

	}

	

	/** {@inheritDoc} */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Position counts the header row, so the item is read through the list's wrapping adapter
		// rather than the inner one.
		PseElement element = (PseElement)mListView.getAdapter().getItem(position);	
		
		mPseActivity.getPseViewGroup().selectElement(element);
		mPseActivity.showDataView(true);
		hideView();
	}	
	
	
	
	public void hideView()
	{
		InputMethodManager manager = (InputMethodManager)mPseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so this only works while the field is attached to
		// a window.
		manager.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Only ACTION_UP is handled, so one Enter press hides the keyboard once and the matching
		// down event is not consumed.
		if(v == mSearchField && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
		{
			hideView();
			
			return true;
		}
		
		return false;
	}



	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// Any action from the search field is consumed, whatever its actionId.
		if(v == mSearchField)
		{
			hideView();
			
			return true;
		}
		
		return false;
	}

}
