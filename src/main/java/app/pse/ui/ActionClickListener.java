/*
 * Handles clicks for three kinds of list rows, chosen by the action code given at construction.
 * Action 0 toggles a column's visibility check, action 1 starts dragging a row, and any other code
 * (ElementDetailAdapter passes 2) filters the columns by the clicked element.
 */
package app.pse.ui;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;
import app.filter.ColumnFilter;
import choice.DragHolder;

public final class ActionClickListener
implements View.OnClickListener {
    public final int action;
    public final RecyclerView.ViewHolder holder;
    /**
     * Its type depends on action: a PropertyKey for 0, a DragHolder for 1 and a ChemicalElement
     * otherwise. The holder must likewise be a SelectableViewHolder for 0 and 1 and an
     * ElementDetailHolder otherwise, or onClick throws ClassCastException.
     */
    public final Object payload;

    public ActionClickListener(RecyclerView.ViewHolder holder, Object payload, int action) {
        this.action = action;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                CheckedTextView checkView = ((SelectableViewHolder)this.holder).checkView;
                // The new state is read from the view and written to the key before the view, so
                // the key and the check stay in step.
                boolean checked = !checkView.isChecked();
                ((PropertyKey)this.payload).visible = checked;
                checkView.setChecked(checked);
                return;
            }
            case 1: {
                SelectableViewHolder selectableViewHolder = (SelectableViewHolder)this.holder;
                ItemTouchHelper touchHelper = ((DragHolder)this.payload).dialog.touchHelper;
                // dragging is only enabled when the movement flags contain a drag direction
                touchHelper.startDrag(selectableViewHolder);
                return;
            }
            default: {
                ColumnFilter filter = ((ElementDetailHolder)this.holder).controller.columnFilter;
                filter.element = (ChemicalElement)this.payload;
                filter.apply();
                return;
            }
        }
    }
}
