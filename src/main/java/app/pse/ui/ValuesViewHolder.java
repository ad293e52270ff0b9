/*
 * Holds the three text views of one comparison row, found once when the row is created: the
 * property label, the first element's value in symbolText and the second's in valueText.
 */
package app.pse.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class ValuesViewHolder
extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final TextView symbolText;
    public final TextView valueText;

    public ValuesViewHolder(View view) {
        super(view);
        this.nameText = (TextView)view.findViewById(2131230998);
        this.symbolText = (TextView)view.findViewById(2131231140);
        this.valueText = (TextView)view.findViewById(2131231141);
    }
}
