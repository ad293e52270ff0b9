/*
 * Lists PropertyKey columns as check rows that can be reordered. Binding sets each row's check
 * from the key's visible flag and its label from a string resource. It then attaches
 * ActionClickListener actions: 0 on the check to toggle visibility and 1 on the info button to
 * start a drag through the host DragHolder.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.chemistry.PropertyKey;
import choice.DragHolder;

import java.util.ArrayList;

public final class SelectableAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final DragHolder host;
    public final ArrayList<PropertyKey> items;
    public final boolean useNames;

    public SelectableAdapter(ArrayList<PropertyKey> items, boolean useNames, DragHolder host) {
        this.items = items;
        this.host = host;
        this.useNames = useNames;
    }

    @Override
    public final int getItemCount() {
        ArrayList<PropertyKey> items = this.items;
        // A null list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        int labelResId;
        SelectableViewHolder selectableViewHolder = (SelectableViewHolder)recyclerHolder;
        PropertyKey propertyKey = this.items.get(position);
        CheckedTextView checkView = selectableViewHolder.checkView;
        checkView.setChecked(propertyKey.visible);
        Context context = checkView.getContext();
        // useNames is read through the holder's adapter, which is this adapter. When it is false,
        // ordinals 4, 5 and 6 use their own label resources, and every other key uses its
        // titleResId.
        if (!selectableViewHolder.adapter.useNames) {
            switch (propertyKey.ordinal()) {
                case 4: {
                    labelResId = 2131492935;
                    break;
                }
                case 5: {
                    labelResId = 2131492940;
                    break;
                }
                case 6: {
                    labelResId = 2131492933;
                    break;
                }
                default: {
                    labelResId = propertyKey.titleResId;
                }
            }
        } else {
            labelResId = propertyKey.titleResId;
        }
        // Line breaks in labels become spaces, so each label reads as one line.
        checkView.setText(context.getString(labelResId).replace("\n", " "));
        // Listeners are made anew on each bind, so a recycled row always acts on its current key.
        checkView.setOnClickListener(new ActionClickListener(selectableViewHolder, propertyKey, 0));
        selectableViewHolder.infoButton.setOnClickListener(new ActionClickListener(selectableViewHolder, this.host, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427392, viewGroup, false);
        return new SelectableViewHolder(this, view);
    }
}
