package app.ui2;

import android.content.DialogInterface;

import app.filter.ColumnFilter;

/**
 * One dismiss listener for two targets. kind selects the target type, and target must be of that
 * type or the cast throws.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public final Object target;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 clears the filter's showing flag. Any other kind reloads the columns and
        // elements of a PropertiesFragment.
        switch (this.kind) {
            case 0:
                ((ColumnFilter) this.target).showing = false;
                break;
            default:
                PropertiesFragment fragment = (PropertiesFragment) this.target;
                fragment.loadColumns();
                fragment.refreshElements();
        }

    }
}
