/*
 * Handles the keyboard action key for ElementListFragment's search. An action from the search
 * field itself, or a search action from any other view, hides the keyboard and is consumed; a
 * search action also moves focus to the list. Anything else returns false.
 */
package app.periodic.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class ElementSearchActionListener implements TextView.OnEditorActionListener {

    public final ElementListFragment owner;

    public ElementSearchActionListener(ElementListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (view == owner.searchField) {
            owner.hideKeyboard();
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.hideKeyboard();
            owner.listView.requestFocus();
        } else {
            return false;
        }
        return true;
    }
}
