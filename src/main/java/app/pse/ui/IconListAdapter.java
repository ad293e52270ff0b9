/*
 * Shows IconItem rows with an icon, a title and a badge image, reusing rows through an
 * IconRowHolder kept in each view's tag.
 */
package app.pse.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;

import app.chemistry.IconItem;

import java.util.ArrayList;

public final class IconListAdapter
extends ArrayAdapter {
    public final MainPSEActivity activity;

    public IconListAdapter(MainPSEActivity mainPSEActivity, ArrayList<IconItem> items) {
        super(mainPSEActivity, 2131427405, items);
        this.activity = mainPSEActivity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        IconRowHolder iconRowHolder;
        // Recycled rows carry their holder in the tag; new rows inflate the layout and look up the
        // three views once.
        if (view != null && view.getTag() != null) {
            iconRowHolder = (IconRowHolder)view.getTag();
        } else {
            view = View.inflate(this.getContext(), 2131427405, null);
            iconRowHolder = new IconRowHolder();
            iconRowHolder.iconView = (ImageView)view.findViewById(2131231124);
            iconRowHolder.nameView = (TextView)view.findViewById(2131231120);
            iconRowHolder.badgeView = (ImageView)view.findViewById(2131231122);
            view.setTag(iconRowHolder);
        }
        IconItem item = (IconItem)this.getItem(position);
        // A null item leaves the row as it was, including any content from its previous use.
        if (item != null) {
            iconRowHolder.iconView.setImageResource(item.iconResId);
            iconRowHolder.nameView.setText(item.titleResId);
            // The title colour comes from one fixed colour resource for every row.
            iconRowHolder.nameView.setTextColor(this.getContext().getResources().getColor(2131034244));
            iconRowHolder.badgeView.setImageResource(item.badgeResId);
        }
        return view;
    }
}
