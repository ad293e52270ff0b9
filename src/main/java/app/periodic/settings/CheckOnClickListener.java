/*
 * Makes a tap on a label tick a checkbox in a YearFragment: mode 0 ticks discovererCheck and any
 * other mode ticks discoveryYearCheck. The fragment's own check listener then reacts to the
 * change.
 */
package app.periodic.settings;

import android.view.View;

public final class CheckOnClickListener implements View.OnClickListener {
    public final int mode;
    public final YearFragment owner;

    public CheckOnClickListener(YearFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
        case 0:
            this.owner.discovererCheck.setChecked(true);
            break;
        default:
            this.owner.discoveryYearCheck.setChecked(true);
            break;
        }
    }

}
