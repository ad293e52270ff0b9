/*
 * Shows the app's main menu as a list of icon entries and routes each tap to a screen, a page
 * fragment or an external action. populateItems builds the entries in display order and binds them
 * to a new IconListAdapter. onItemClick highlights the tapped row and picks the target by the
 * entry's icon resource. When that target is a page fragment, onItemClick also titles the page
 * with the entry's label. onResume gives this page the home title and icon.
 */
package app.periodic.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import app.chemistry.IconItem;
import app.pse.ui.IconListAdapter;
import app.filter.ColumnFilter;
import app.ui2.ElementDetailFragment;

import java.util.ArrayList;

public class HomeFragment extends PageFragment implements AdapterView.OnItemClickListener {

    public ListView listView       = null;
    public View selectedView       = null;
    public ArrayList items         = null;
    public IconListAdapter adapter = null;

    @Override
    public final void onResume() {
        super.onResume();
        // PageFragment.onCreateView already ran with the title as it was then and the default
        // icon. Both are therefore stored and also written to titleView here.
        title = getString(R.string.home);
        if (titleView != null) titleView.setText(title);
        iconResId = R.drawable.icon_home;
        if (titleView != null) titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home, 0, 0, 0);
        trackScreen("Home");
    }

    public final void populateItems() {

        // The order of the adds is the order on screen, and the position a tap reports indexes
        // this list.
        items = new ArrayList();
        items.add(new IconItem(R.drawable.pse_main_search, R.string.search, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.icon_classification, R.string.classification, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.pse_main_atomic_properties, R.string.atomic_properties, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.ic_element_comparison_a, R.string.element_comparison, R.drawable.icon_home));
        items.add(new IconItem(R.drawable.icon_aggregatezustand, R.string.aggregate_state, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.pse_main_table_view, R.string.table_view, R.drawable.icon_home));
        items.add(new IconItem(R.drawable.ic_forschung_a, R.string.discovery_revolution, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.ic_molar_mass_a, R.string.molar_mass_3, R.drawable.icon_home));
        items.add(new IconItem(R.drawable.glossary_main, R.string.glossary, R.drawable.icon_pse));
        items.add(new IconItem(R.drawable.settings_main, R.string.settings, R.drawable.icon_home));
        items.add(new IconItem(R.drawable.icon_annotation, R.string.come2_title, R.drawable.icon_home));
        // With the museum-mode preference on, the share and rating entries are left out, so the
        // imprint row moves up by two. A missing key reads as false.
        if (!PSEApplication.getLanguageSettingsFrom(getMainActivity()).preferences.getBoolean("enable_museum_mode", false)) {
            items.add(new IconItem(R.drawable.ic_share, R.string.invite_others, R.drawable.icon_home));
            items.add(new IconItem(R.drawable.rating, R.string.menu_rate, R.drawable.icon_home));
        }
        items.add(new IconItem(R.drawable.main_imprint, R.string.menu_imprint, R.drawable.icon_home));
        adapter = new IconListAdapter(getMainActivity(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(getResources().getDrawable(R.color.background_highlight));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(this);
        // populateItems sets the adapter on listView, so the list must be created first.
        populateItems();
        root.addView(listView);
        return root;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public final boolean canGoBack() {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // A tap without a row view, or without the hosting activity, does nothing.
        if (view == null || getMainActivity() == null) {
            return;
        }
        String packageName = getMainActivity().getPackageName();

        // Only one row stays highlighted: the previous row returns to the background colour before
        // the tapped row is marked.
        if (selectedView != null) {
            selectedView.setBackgroundColor(getResources().getColor(R.color.background_color));
        }
        view.setBackgroundColor(getResources().getColor(R.color.background_highlight));
        selectedView = view;

        PageFragment page = null;
        // Dispatch is by the entry's icon resource rather than its position, so leaving out the
        // museum-mode entries does not shift any target. Each icon added in populateItems has a
        // case here.
        switch (((IconItem) items.get(position)).iconResId) {

            case R.drawable.pse_main_search:
                // The chart screen is opened first and the search page is shown on it. The page's
                // field gets focus only if it has already been created.
                openScreen("PSE", 0, true, false);
                page = openFragment("SEARCH");
                if (page instanceof ElementListFragment) {
                    if (((ElementListFragment) page).searchField != null) {
                        ((ElementListFragment) page).searchField.requestFocus();
                    }
                }
                break;

            case R.drawable.pse_main_atomic_properties:
                openScreen("PSE", 0, true, false);
                page = openFragment("ATOMIC_PROPERTIES");
                break;
            case R.drawable.icon_aggregatezustand:
                // Tab index 4 here, and 5 for classification below, are the indexes
                // PageFragment.handleBack checks when it reopens STATE_OF_AGGREGATION and
                // CLASSIFICATION.
                openScreen("PSE", 4, true, false);
                page = openFragment("STATE_OF_AGGREGATION");
                break;

            case R.drawable.pse_main_table_view:
                openScreen("GRID_VIEW", 0, false, false);
                break;

            case R.drawable.icon_classification:
                openScreen("PSE", 5, true, false);
                page = openFragment("CLASSIFICATION");
                break;

            case R.drawable.ic_element_comparison_a:
                openScreen("ELEMENT_COMPARISON", 0, false, false);
                break;

            case R.drawable.ic_forschung_a:
                openScreen("PSE", 6, true, false);
                page = openFragment("DISCOVERY");
                break;
            case R.drawable.icon_annotation:
                openScreen("COME2MERCK", 0, false, false);
                break;

            case R.drawable.glossary_main: {
                // Close any open dialog before showing the glossary.
                ColumnFilter dialogHelper = getMainActivity().dialogHelper;
                // showing is cleared even when no dialog exists. After a dismiss the reference is
                // dropped, so a later tap finds none.
                dialogHelper.showing = false;
                ElementDetailFragment dialog = dialogHelper.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    dialogHelper.dialog = null;
                }
                page = openFragment("GLOSSARY_TABLE");
                break;
            }

            case R.drawable.ic_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is the app's message followed by its store web page, built from
                // the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.cool_app_for_the_paste) + " - https://play.google.com/store/apps/details?id=" + packageName);
                getMainActivity().startActivity(sendIntent);
                trackScreen("Recommend");
                break;

            case R.drawable.rating:
                // Tries the store app's market scheme first. If no activity can handle it,
                // ActivityNotFoundException leads to the store's web page instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;

            case R.drawable.main_imprint:
                openScreen("IMPRINT", 0, false, false);
                break;

            case R.drawable.ic_molar_mass_a:
                openScreen("MOLAR_MASS_CALCULATOR", 0, false, false);
                break;

            case R.drawable.settings_main:
                openScreen("SettingsFragment", 0, false, false);
                break;
        }

        // page is non-null only for entries that called openFragment and got a fragment back. Its
        // title comes from the same entry's titleResId; for example, the glossary page is titled
        // with R.string.glossary.
        if (page != null) {
            IconItem item = (IconItem) adapter.getItem(position);
            page.title = adapter.activity.getResources().getString(item.titleResId);
            if (page.titleView != null) {
                page.titleView.setText(page.title);
            }
        }
    }
}
