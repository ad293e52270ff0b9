/*
 * Caches the child views of one element list row, stored in the row's tag.
 */
package app.pse.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ElementRowHolder {
    public TextView nameText;
    public TextView massText;
    public TextView symbolText;
    public TextView numberText;
    public LinearLayout colorLayout;
}
