/*
 * Builds its content as a bare RecyclerView in onCreate, so the caller must set activity, items
 * and touchHelper before the dialog is first shown. SelectableAdapter binds the rows, and their
 * drag handles reach touchHelper through a DragHolder that holds this dialog. Reordering and check
 * marks change the shared items list in place. onStop turns that list into the saved string.
 */
package app.choice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.PropertyKey;
import app.pse.ui.SelectableAdapter;
import app.settings.AppSettings;
import choice.DragHolder;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;

import java.util.ArrayList;

/**
 * Column chooser of the properties table: one row per column with a check mark (shown or hidden)
 * and a drag handle (order). Closing it saves the visible columns in their order as
 * "column_order", the format PropertyKey.parseOrder reads.
 */
public final class ChoiceDialog extends Dialog {
    /**
     * Attached to the list in onCreate; the dialog never creates it, so it must be assigned
     * beforehand.
     */
    public ItemTouchHelper touchHelper;
    public MainPSEActivity activity;
    /**
     * Shared with the adapter, not copied, so drags and check marks change this list directly.
     */
    public ArrayList<PropertyKey> items;

    public ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The unit setting is read each time the dialog is created, so a changed setting takes
        // effect the next time it opens.
        boolean metric = PSEApplication.getLanguageSettingsFrom(activity).isMetric();
        list.setAdapter(new SelectableAdapter(items, metric, new DragHolder(this)));
        touchHelper.attachToRecyclerView(list);
        setContentView(list);
    }

    @Override
    protected void onStop() {
        // Hidden keys are left out, so an unchecked column is absent from the saved string; e.g.
        // visible A, hidden B, visible C saves "A,C".
        ArrayList<String> names = new ArrayList<String>();
        for (PropertyKey key : items) {
            if (key.visible) {
                names.add(key.name());
            }
        }
        AppSettings settings = PSEApplication.getLanguageSettingsFrom(activity);
        // Written on every stop, whether or not anything changed; apply() stores the value in the
        // background, before super.onStop runs.
        settings.preferences.edit().putString("column_order", TextUtils.join(",", names)).apply();
        super.onStop();
    }
}
