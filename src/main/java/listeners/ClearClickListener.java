/*
 * Clears owner.searchField on every click. Setting empty text fires the field's TextWatchers, so
 * any search bound to them sees the empty query too.
 */
package listeners;

import android.view.View;

import app.periodic.settings.GlossaryFragment;

/**
 * Clear button of a search field. Mode 2: empties the glossary search.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final int mode;
    public final GlossaryFragment owner;

    public ClearClickListener(int mode, GlossaryFragment owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.searchField.setText("");
    }
}
