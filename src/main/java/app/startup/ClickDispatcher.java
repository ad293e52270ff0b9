/*
 * One click listener serves several screens, picking its action from the mode number fixed at
 * construction and casting the stored target to the type that mode expects. Mode 0 sends a back
 * press to the main activity, and mode 1 clears a picker dialog's input field. Mode 2 opens a
 * choice dialog over a copy of a properties fragment's header keys, and any other mode clears an
 * element list's search field. A target that does not match its mode makes the cast throw
 * ClassCastException on click.
 */
package app.startup;

import app.chemistry.PropertyKey;
import app.choice.ChoiceConfig;
import app.choice.ChoiceDialog;
import app.choice.PickerDialog;
import app.periodic.settings.ElementListFragment;
import app.ui2.DismissListener;
import app.ui2.PropertiesFragment;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.misalia.pte.MainPSEActivity;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {

    public final int mode;

    /**
     * Each mode casts this to a different concrete class, so the target and mode passed together
     * must agree.
     */
    public final View.OnCreateContextMenuListener target;

    public ClickDispatcher(View.OnCreateContextMenuListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        View.OnCreateContextMenuListener listener = this.target;
        switch (this.mode) {
            case 0: {
                ((MainPSEActivity) listener).onBackPressed();
                break;
            }
            case 1: {
                (((PickerDialog) listener).inputField).getText().clear();
                break;
            }
            case 2: {
                PropertiesFragment fragment = (PropertiesFragment) listener;
                MainPSEActivity activity = fragment.getMainActivity();
                ArrayList<PropertyKey> columns = fragment.headerPropertyKeys;
                // The dialog takes the fragment's activity and a copy of its header keys before
                // show() is called.
                ChoiceDialog dialog = new ChoiceDialog(activity, android.R.style.Theme_Material_Dialog);
                ChoiceConfig config = new ChoiceConfig();
                dialog.touchHelper = new ItemTouchHelper(config);
                dialog.activity = activity;
                // The dialog gets its own copy, so changes to its list do not reach headerPropertyKeys
                // directly.
                dialog.items = new ArrayList<PropertyKey>(columns);
                dialog.show();
                // The dismiss listener gets the fragment itself, so it can reach the fragment
                // after the dialog closes.
                dialog.setOnDismissListener(new DismissListener(1, fragment));
                break;
            }
            // Every mode other than 0, 1 and 2, including negative values, ends up here.
            default: {
                ((ElementListFragment) listener).searchField.setText("");
                break;
            }
        }
    }
}
