/*
 * Shows two chosen elements side by side: two slot views at the top hold the elements, and a
 * RecyclerView fed by a ValueAdapter lists the properties. onCreateView must run first, because it
 * creates the list and adapter that bindSlot and updateFader use. It then fills the slots from the
 * fragment arguments or from the symbols that onPause stored in preferences. bindSlot keeps the
 * fragment fields and the adapter fields in step, and updateFader turns the scroll offset into a 0
 * to 1 progress for the TransitionHelper.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.ChemicalElement;
import app.chemistry.ElementProperty;
import app.pse.ui.ValueAdapter;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import java.util.ArrayList;
import java.util.Arrays;

import common.ScrollListener;
import app.choice.PickerDialog;
import app.settings.AppSettings;

/**
 * Side-by-side comparison of two elements with a property-by-property table.
 */
public class CompareFragment extends BaseFragment {

    public RecyclerView list;
    public TextView emptyHint;
    public LinearLayout sheet;

    // The two slots that the user selects elements into.
    public TextView firstSlot, secondSlot;

    // Chemical element for left and right table
    public ChemicalElement firstElement, secondElement;

    public ValueAdapter adapter;

    // Used for the scroll-based fade logic
    public int scrollOffset;
    /**
     * Created by the first updateFader call, which bindSlot triggers while the view is built; it
     * is null before then, hence the null checks.
     */
    public TransitionHelper toolbarFader;

    public View headerView, closeButton;

    /**
     * Each slot's symbol goes under its own key, and an empty slot writes null, which
     * SharedPreferences treats as removing the key. Nothing is saved when the settings object is
     * missing.
     */
    @Override
    public final void onPause() {
        AppSettings settings = PSEApplication.getLanguageSettingsFrom(getMainActivity());
        if (settings != null) {
            String selected = firstElement != null ? firstElement.elementSymbol : null;
            settings.preferences
                    .edit()
                    .putString("compare_element_1", selected)
                    .apply();
            selected = secondElement != null ? secondElement.elementSymbol : null;
            settings.preferences
                    .edit()
                    .putString("compare_element_2", selected)
                    .apply();
        }
        super.onPause();
    }

    /**
     * Showing forces a recompute from the current scroll offset, because the stored offset may
     * already match it; hiding pushes the fader to full progress.
     */
    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);

        int vis = hidden ? View.GONE : View.VISIBLE;
        if (emptyHint != null) emptyHint.setVisibility(vis);
        if (closeButton != null) closeButton.setVisibility(vis);
        if (toolbarFader != null) {
            if (!hidden) {
                updateFader(true);
            } else {
                toolbarFader.applyProgress(1.0F);
            }
        }
    }

    /**
     * With a bundle, elementKey names the entry that holds the symbol; with a null bundle,
     * elementKey is itself the symbol, which is how saved preferences are restored. A null symbol
     * returns null without using the cache.
     */
    public final ChemicalElement loadElement(Bundle savedInstanceState, String elementKey) {
        String elementSymbol = savedInstanceState != null
                ? savedInstanceState.getString(elementKey)
                : elementKey;
        return elementSymbol != null
                ? PSEApplication.getElementsCacheFrom(getMainActivity()).symbolIndex.get(elementSymbol)
                : null;
    }

    /**
     * The item1 view is the first slot and any other view counts as the second. Both the fragment
     * field and the adapter field are set before notifyDataSetChanged, so the table redraws with
     * the new pair.
     */
    public final void bindSlot(View itemView, ChemicalElement element) {
        if (itemView == null) return;

        TextView textView = (TextView) itemView;

        if (itemView.getId() == R.id.item1) {
            firstElement = element;
            adapter.firstElement = element;
            adapter.notifyDataSetChanged();
        } else {
            secondElement = element;
            adapter.secondElement = element;
            adapter.notifyDataSetChanged();
        }

        if (element != null) {
            int categoryColor = getResources().getColor(element.getCategoryColorRes());
            textView.setText(element.designation);
            textView.setTextColor(categoryColor);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_close_black_24dp,0);
            textView.setBackground(null);
        } else {
            textView.setText(R.string.pick_element);
            textView.setTextColor(getResources().getColor(R.color.primary_text));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_white_24dp,0,0,0);
            textView.setBackgroundResource(R.drawable.dotted_background);

            float smallerSize = getResources().getDimension(R.dimen.action_bar_font_size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallerSize);

            // Index 0 of the relative drawables is the start drawable, the add icon just set;
            // alpha 255 makes it fully opaque.
            Drawable drawable = textView.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                drawable.setAlpha(255);
            }
        }

        updateFader(true);
    }

    /**
     * Maintains a smooth opacity transition of text based on the list's scroll offset
     */
    public final void updateFader(boolean forceUpdate) {
        // Unless forced, nothing happens when the offset equals the last one seen. The offset is
        // clamped to 0..250 and divided by 250, so 100 gives 0.4, 400 gives 1.0 and a negative
        // offset gives 0.
        final int offset = list.computeVerticalScrollOffset();
        if (!forceUpdate && scrollOffset == offset) {
            return;
        }
        scrollOffset = offset;

        // Compute fade fraction
        int actualOffset = offset <= 0 ? 0 : Math.min(250, offset);
        float fraction = actualOffset / 250f;

        if (toolbarFader == null) {
            toolbarFader = new TransitionHelper(this);
        }
        // Do the fade
        toolbarFader.applyProgress(fraction);
    }

    /**
     * The first slot's picker is centred horizontally, the other at the end, with no dimming
     * behind it.
     */
    public final void showPicker(View itemView) {
        PickerDialog d = new PickerDialog(getMainActivity());
        final Window window = d.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();

        if (itemView.getId() == R.id.item1) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.END;
        }
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        d.setOnDismissListener(new GlossaryDismissListener(this, d, itemView));
        d.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compare, container, false);

        list = view.findViewById(R.id.properties);
        list.setHasFixedSize(false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        headerView = view.findViewById(R.id.header);

        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new RecyclerClickListener(this, 0));

        emptyHint = view.findViewById(R.id.empty_hint);
        sheet = view.findViewById(R.id.sheet);

        firstSlot = view.findViewById(R.id.item1);
        firstSlot.setOnClickListener(new RecyclerClickListener(this, 1));
        secondSlot = view.findViewById(R.id.item2);
        secondSlot.setOnClickListener(new RecyclerClickListener(this, 2));

        // The slots already show each element's designation, so that property is left out of the
        // table.
        ArrayList<ElementProperty> allProperties = new ArrayList<>(Arrays.asList(ElementProperty.values()));
        allProperties.remove(ElementProperty.Designation); // Make this not show

        AppSettings settings = PSEApplication.getLanguageSettingsFrom(getMainActivity());
        boolean useNames = settings.shouldUseNames();
        adapter = new ValueAdapter(allProperties, useNames);
        list.setAdapter(adapter);
        list.setOnScrollListener(new ScrollListener(1, this));

        // An element from the arguments fills only the first slot and leaves the second empty;
        // without one, both slots come from the symbols saved in onPause.
        ChemicalElement chemicalElement = loadElement(getArguments(), "EXTRA_ELEMENT1_KEY");
        ChemicalElement elementB = null;
        if (chemicalElement == null) {
            chemicalElement = loadElement(null, settings.preferences.getString("compare_element_1", null));
            elementB = loadElement(null, settings.preferences.getString("compare_element_2", null));
        }

        // This must follow the adapter and list assignments, since bindSlot writes adapter fields
        // and reads the list's scroll offset.
        bindSlot(firstSlot, chemicalElement);
        bindSlot(secondSlot, elementB);

        return view;
    }
}
