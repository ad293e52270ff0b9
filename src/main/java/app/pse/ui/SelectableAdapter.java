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

/**
 * Lists PropertyKey columns with check marks so they can be shown, hidden and reordered by drag.
 */
public final class SelectableAdapter
extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final DragHolder host;
    public final ArrayList<PropertyKey> items;
    public final boolean useNames;

    public SelectableAdapter(ArrayList<PropertyKey> arrayList, boolean bl, DragHolder dragHolder) {
        this.items = arrayList;
        this.host = dragHolder;
        this.useNames = bl;
    }

    @Override
    public final int getItemCount() {
        ArrayList<PropertyKey> arrayList = this.items;
        // A null list counts as empty, so nothing is bound.
        int n = arrayList != null ? arrayList.size() : 0;
        return n;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int n) {
        int n2;
        SelectableViewHolder selectableViewHolder = (SelectableViewHolder)recyclerHolder;
        PropertyKey propertyKey = this.items.get(n);
        CheckedTextView checkView = selectableViewHolder.checkView;
        checkView.setChecked(propertyKey.visible);
        Context context = checkView.getContext();
        if (!selectableViewHolder.adapter.useNames) {
            // Short labels are used unless useNames is set. Ordinals 4, 5 and 6 have their own
            // strings, and the rest fall back to titleResId.
            switch (propertyKey.ordinal()) {
                case 4: {
                    n2 = 2131492935;
                    break;
                }
                case 5: {
                    n2 = 2131492940;
                    break;
                }
                case 6: {
                    n2 = 2131492933;
                    break;
                }
                default: {
                    n2 = propertyKey.titleResId;
                }
            }
        } else {
            n2 = propertyKey.titleResId;
        }
        // Line breaks in titles become spaces so each label stays on one line.
        checkView.setText(context.getString(n2).replace("\n", " "));
        // Listeners are recreated on every bind because holders are recycled and must act on the
        // key now bound.
        checkView.setOnClickListener(new ActionClickListener(selectableViewHolder, propertyKey, 0));
        selectableViewHolder.infoButton.setOnClickListener(new ActionClickListener(selectableViewHolder, this.host, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131427392, viewGroup, false);
        return new SelectableViewHolder(this, view);
    }
}
