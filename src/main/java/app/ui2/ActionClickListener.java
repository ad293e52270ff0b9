/*
 * Click listener for an ElementDetailFragment view; both switch branches call openCompare, so
 * every position value opens the comparison screen.
 */
package app.ui2;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ElementDetailFragment owner;
    public final int position;

    public ActionClickListener(ElementDetailFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                owner.openCompare();
                break;
            default:
                owner.openCompare();
        }
    }
}
