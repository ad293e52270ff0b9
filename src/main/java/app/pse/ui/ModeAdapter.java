/*
 * Extends ArrayAdapter with the platform's one-line row layout and only recolours each row. The
 * owner sets selectedPosition and the colours; a change shows only after the list rebinds its
 * rows, e.g. through notifyDataSetChanged.
 */
package app.pse.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misalia.pte.MainPSEActivity;

/**
 * Tab list of the element detail dialog; the row at selectedPosition is drawn in accentColor.
 */
public final class ModeAdapter extends ArrayAdapter<String> {
    public int accentColor;
    public int lineColor;
    public int backgroundColor;
    public int selectedPosition;

    public ModeAdapter(MainPSEActivity activity, String[] tabs) {
        super(activity, android.R.layout.simple_list_item_1, tabs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is a TextView, so the cast holds. Colours are set on every bind
        // because recycled rows keep their last colours.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setBackgroundColor(position == selectedPosition ? accentColor : backgroundColor);
        row.setTextColor(position == selectedPosition ? Color.WHITE : Color.BLACK);
        return row;
    }
}
