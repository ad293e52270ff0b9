/*
 * Shows every chemical element from the application's cache as a sorted list, with a search field
 * and a clear button above it. onCreateView builds the list and wires the listeners. Tapping a row
 * shows that element in the side ElementInfoFragment, reapplies its column filter and hides the
 * overlay. A row tap hides the soft keyboard, and so does the Enter key in the field. Text changes
 * and clear-button taps are handed to YearTextWatcher and ClickDispatcher, which both receive this
 * fragment.
 */
package app.periodic.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import listeners.ListChangeObserver;

import app.chemistry.ChemicalElement;
import app.pse.ui.ElementListAdapter;
import app.startup.ClickDispatcher;
import app.ui2.ElementInfoFragment;

import util.ElementComparator;
import util.YearTextWatcher;

import java.util.ArrayList;

public class ElementListFragment extends PageFragment implements AdapterView.OnItemClickListener, View.OnKeyListener {

    public ListView listView                   = null;
    public EditText searchField                = null;
    public ImageView clearButton               = null;
    public ElementListAdapter adapter          = null;
    public ArrayList allItems                  = null;
    public ArrayList matches                   = null;

    @Override
    public final void onResume() {
        super.onResume();
        trackScreen("Element list");
    }

    /**
     * Uses the search field's window token, so onCreateView must already have created the field.
     */
    public final void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list's own adapter by position, so the element matches the row
        // as it is currently shown.
        ChemicalElement element = (ChemicalElement) listView.getAdapter().getItem(position);
        if (getSideFragment() != null) {
            ElementInfoFragment pseFragment = getSideFragment();
            pseFragment.showElement(element);
            pseFragment.hideBubble();
            // tooltip may not exist yet, so it is only hidden when present.
            if (pseFragment.tooltip != null) {
                pseFragment.tooltip.setVisibility(View.GONE);
            }
            pseFragment.columnFilter.apply();
            getMainActivity().setOverlayVisible(false);
        }
        hideKeyboard();
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter is consumed. The press and every other key return false and
        // reach the field as usual.
        if (v == searchField && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the search field when the fragment is destroyed. This relies on onCreateView
        // having created the field.
        searchField.setText("");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Copies the cached element array into a new list, so the adapter holds its own list
        // rather than the cached array.
        allItems = new ArrayList();
        ChemicalElement[] elements = PSEApplication.getElementsCacheFrom(getMainActivity()).elements;
        for (int i = 0; i < elements.length; i++) {
            ChemicalElement element = elements[i];
            allItems.add(element);
        }
        adapter = new ElementListAdapter(getMainActivity(), allItems);
        adapter.sort(new ElementComparator(1));
        adapter.registerDataSetObserver(new ListChangeObserver(2, this));
        // The search bar is inflated without a parent and added to root before the list, so it
        // sits above it. The list's weight of 1 gives it the remaining height.
        FrameLayout fl = (FrameLayout) View.inflate(getContext(), R.layout.search_field, null);
        searchField = (EditText) fl.findViewById(R.id.search_field);
        clearButton = (ImageView) fl.findViewById(R.id.clear_button);
        clearButton.setColorFilter(getResources().getColor(R.color.text_color));
        searchField.setOnEditorActionListener(new ElementSearchActionListener(this));
        searchField.setOnKeyListener(this);

        root.addView(fl);
        listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.color.list_divider));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        searchField.addTextChangedListener(new YearTextWatcher(this, 3));
        clearButton.setOnClickListener(new ClickDispatcher(this, 3));

        return root;
    }
}
