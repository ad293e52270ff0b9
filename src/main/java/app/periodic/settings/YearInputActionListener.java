/*
 * Handles editor actions for a GlossaryFragment by hiding the soft keyboard. For owner.searchField
 * it consumes every action; for any other field the search action also moves focus to
 * owner.listView, and other actions return false so the default handling runs.
 */
package app.periodic.settings;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class YearInputActionListener implements TextView.OnEditorActionListener {
    public final GlossaryFragment owner;

    public YearInputActionListener(GlossaryFragment owner) {
        super();
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.TextView.OnEditorActionListener#onEditorAction(android
     * .widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == this.owner.searchField) {
            InputMethodManager imm = (InputMethodManager) this.owner.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.owner.searchField.getWindowToken(),
                    0);
            return true;
        }
        // The keyboard is hidden with searchField's window token even though the action came from
        // another view.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) this.owner.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.owner.searchField.getWindowToken(),
                    0);
            this.owner.listView.requestFocus();
            return true;
        }
        return false;
    }
}
