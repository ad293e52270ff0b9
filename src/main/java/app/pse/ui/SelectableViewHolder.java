/*
 * Holds one row of SelectableAdapter: a CheckedTextView for the column's visibility and an
 * ImageView whose click starts a drag of the row. The back reference to the adapter lets binding
 * read its useNames flag.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public final class SelectableViewHolder
extends RecyclerView.ViewHolder {
    public final SelectableAdapter adapter;
    public final CheckedTextView checkView;
    public final ImageView infoButton;

    public SelectableViewHolder(SelectableAdapter selectableAdapter, View view) {
        super(view);
        this.adapter = selectableAdapter;
        this.checkView = (CheckedTextView)view.findViewById(2131230804);
        this.infoButton = (ImageView)view.findViewById(2131230890);
    }
}
