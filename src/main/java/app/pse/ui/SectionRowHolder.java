/*
 * Caches the section letter and name views of one alphabet index row.
 */
package app.pse.ui;

import android.widget.TextView;

public final class SectionRowHolder {
    public TextView sectionView;
    public TextView nameView;
}
