/*
 * Caches the title, icon and badge views of one icon list row.
 */
package app.pse.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconRowHolder {
    public TextView nameView;
    public ImageView iconView;
    public ImageView badgeView;
}
