/*
 * Shows the application's glossary as a sorted, fast-scrolling list with a search field, and opens
 * a shared detail page for the chosen entry. onCreateView sorts the glossary list and builds the
 * views. onResume picks the row to show: the one whose sortOrder equals a pending selectedId, or
 * otherwise the first row. selectItem highlights that row through the adapter's activePosition,
 * fills the activity's single InfoFragment2 and switches to it. selectedItem remembers the last
 * entry sent, so selecting the same one again does nothing.
 */
package app.periodic.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import listeners.ClearClickListener;
import listeners.ListChangeObserver;

import app.pse.ui.AlphabetIndexAdapter;
import app.chemistry.SortableLabel;
import app.ui2.InfoFragment2;

import util.YearTextWatcher;

import java.util.ArrayList;
import java.util.Collections;

public class GlossaryFragment extends PageFragment implements AdapterView.OnItemClickListener {

    public EditText searchField                = null;
    public ImageView clearButton               = null;
    public AlphabetIndexAdapter adapter        = null;
    public ListView listView                   = null;
    public ArrayList items                     = null;
    public Integer selectedId                  = null;
    public boolean suppressSelection           = false;
    public YearTextWatcher searchWatcher       = null;
    public SortableLabel selectedItem          = null;

    @Override
    public final void onDestroyView() {
        // Detaches the watcher from the old field when the view goes away. onCreateView creates a
        // fresh field and a fresh watcher each time.
        if (searchField != null && searchWatcher != null) {
            searchField.removeTextChangedListener(searchWatcher);
            searchWatcher = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        trackScreen("Glossary");
        // The search text is cleared when a pending selection must be found, or when no chart
        // state is saved in graphOptions. Otherwise the current filter is kept.
        if (getMainActivity() != null && (selectedId != null || getMainActivity().graphOptions == null)) {
            searchField.setText("");
        }
        suppressSelection = false;
        // selectedId is a one-shot request. It is looked up among the rows the adapter currently
        // holds, falls back to row 0 when it is absent or not found, and is then cleared.
        int pos = findVisibleIdPos(selectedId);
        if (pos == -1) pos = 0;
        selectedId = null;
        selectItem(pos);

        title = getString(R.string.glossary);
        if (titleView != null) titleView.setText(title);
    }

    public final void selectItem(int pos) {
        // Positions past the end are ignored, for example pos 0 when the adapter has no rows.
        if (adapter.getCount() <= pos) {
            return;
        }
        listView.setSelection(pos);
        // After the guard above, the ternary always yields pos, so the adapter is only redrawn
        // when the highlighted row actually changes.
        if ((adapter.getCount() <= pos ? -1 : pos) != adapter.activePosition) {
            adapter.activePosition = pos;
            adapter.notifyDataSetChanged();
        }
        SortableLabel item = (SortableLabel) adapter.getItem(pos);
        // This is a reference comparison. Selecting the entry already shown stops here, so the
        // detail page is neither refilled nor reopened.
        if (item == null || item == selectedItem) {
            return;
        }
        if (getMainActivity() != null) {
            selectedItem = item;
            MainPSEActivity activity = getMainActivity();
            // The detail fragment is created once and kept on the activity, so every selection
            // reuses the same instance.
            if (activity.glossaryDetailsFragment == null) {
                activity.glossaryDetailsFragment = new InfoFragment2();
            }
            InfoFragment2 details = activity.glossaryDetailsFragment;
            String title    = item.label;
            String body     = item.subtitle;
            // The strings are always stored on the fragment, while its views are only written when
            // they already exist.
            details.sTitle      = title;
            details.sHtmlBody   = body;
            if (details.tvTitle != null) {
                details.tvTitle.setText(title);
            }
            if (details.tvBody != null) {
                // The subtitle is parsed as HTML, so its markup is rendered rather than shown as
                // text.
                details.tvBody.setText(Html.fromHtml(body));
            }
            openScreen("GLOSSARY_DETAILS", 0, true, false);
        }
    }

    private int findVisibleIdPos(Integer id) {
        if (id != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                SortableLabel item = (SortableLabel) adapter.getItem(i);
                // Matches on sortOrder, not on position. A null row compares as null and cannot
                // match, because id is non-null here. Example: id 42 returns the index of the row
                // whose sortOrder is 42, or -1 if there is none.
                if (id.equals(item != null ? item.sortOrder : null)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Sorts the application's glossary list in place by its natural order. items is the same
        // list object, not a copy.
        items = PSEApplication.getApplicationFromContext(getContext()).getGlossary().items;
        Collections.sort(items);

        listView = new ListView(getContext());
        adapter = new AlphabetIndexAdapter(getMainActivity(), items);
        FrameLayout fl = (FrameLayout) View.inflate(getContext(), R.layout.search_field, null);
        searchField = (EditText) fl.findViewById(R.id.search_field);
        clearButton = (ImageView) fl.findViewById(R.id.clear_button);
        clearButton.setColorFilter(getResources().getColor(R.color.text_color));
        // The watcher is kept in a field so that onDestroyView can remove it from the search
        // field.
        searchWatcher = new YearTextWatcher(this, 2);
        searchField.addTextChangedListener(searchWatcher);
        searchField.setOnEditorActionListener(new YearInputActionListener(this));
        clearButton.setOnClickListener(new ClearClickListener(2, this));
        root.addView(fl);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(getResources().getColor(R.color.list_background));
        listView.setDivider(getResources().getDrawable(R.color.list_divider));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        adapter.registerDataSetObserver(new ListChangeObserver(1, this));
        return root;
    }
}
