/*
 * Inflates its layout and wires its views in the constructor, so the views exist as soon as the
 * dialog is built. Each text change feeds the adapter's filter, and a row tap stores the chosen
 * element and dismisses the dialog. The caller reads selected once the dialog is gone.
 */
package app.choice;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.misalia.pte.MainPSEActivity;
import com.misalia.pte.PSEApplication;
import com.misalia.pte.R;

import app.chemistry.ChemicalElement;
import app.pse.ui.ElementListAdapter;
import app.startup.ClickDispatcher;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Element picker: a search field over the element list. A tapped row is kept in selected and
 * closes the dialog; selected stays null when the dialog is closed without a choice.
 */
public final class PickerDialog extends Dialog implements TextWatcher, AdapterView.OnItemClickListener {

    public ChemicalElement selected;
    public final EditText inputField;
    public final ElementListAdapter adapter;

    public PickerDialog(MainPSEActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_element_picker);
        inputField = (EditText) findViewById(R.id.picker_input);
        inputField.addTextChangedListener(this);
        // The clear button's click goes to ClickDispatcher with code 1, which is given this
        // dialog.
        findViewById(R.id.picker_clear).setOnClickListener(new ClickDispatcher(this, 1));

        // The adapter gets its own ArrayList copied from the cached element array, so changes to
        // the adapter's list never touch the cache's array.
        adapter = new ElementListAdapter(activity, new ArrayList<ChemicalElement>(Arrays.asList(PSEApplication.getElementsCacheFrom(activity).elements)));
        ListView list = (ListView) findViewById(R.id.picker_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list's adapter rather than the original array, so the
        // position refers to the rows as currently filtered.
        selected = (ChemicalElement) parent.getAdapter().getItem(position);
        dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Android's Filter runs in the background; each change starts a new pass over the whole
        // current text, and a newer pass replaces a pending one.
        adapter.getFilter().filter(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int before, int count, int after) {
    }
}
