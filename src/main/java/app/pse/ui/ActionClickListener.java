package app.pse.ui;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.CheckedTextView;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;
import choice.ChoiceDialog;
import choice.DragHolder;
import filter.ColumnFilter;
import recycler.DialogAdapter;
import recycler.RecyclerHolder;
import recycler.TouchCallback;

public final class ActionClickListener
implements View.OnClickListener {
    public final int action;
    public final RecyclerHolder holder;
    public final Object payload;

    /**
     * Which field types apply depends on action. Action 0 needs a SelectableViewHolder and a
     * PropertyKey payload, action 1 a SelectableViewHolder and a DragHolder, and any other action
     * an ElementDetailHolder and a ChemicalElement. Any other pairing fails with
     * ClassCastException in onClick.
     */
    public ActionClickListener(RecyclerHolder recyclerHolder, Object object, int n) {
        this.action = n;
        this.holder = recyclerHolder;
        this.payload = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Flips the key's visible flag and the check mark together, so the model and the
                // row always agree.
                CheckedTextView checkView = ((SelectableViewHolder)this.holder).checkView;
                boolean checked = !checkView.isChecked();
                ((PropertyKey)this.payload).visible = checked;
                checkView.setChecked(checked);
                return;
            }
            case 1: {
                SelectableViewHolder selectableViewHolder = (SelectableViewHolder)this.holder;
                DialogAdapter dialogAdapter = ((ChoiceDialog)((DragHolder)this.payload).dialog).dialogAdapter;
                View recyclerView = dialogAdapter.recyclerView;
                // dragging is only enabled when the movement flags contain a drag direction
                if ((TouchCallback.convertToAbsoluteDirection(3342387, recyclerView.getLayoutDirection()) & 0xff0000) == 0) {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                } else if (selectableViewHolder.itemView.getParent() != dialogAdapter.recyclerView) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    // A tracker left from an earlier gesture is recycled before it is replaced, so
                    // it goes back to the pool. The drag offsets restart at zero.
                    VelocityTracker velocityTracker = dialogAdapter.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    dialogAdapter.velocityTracker = VelocityTracker.obtain();
                    dialogAdapter.dragDx = 0.0f;
                    dialogAdapter.dragDy = 0.0f;
                    dialogAdapter.startDrag(selectableViewHolder, 2);
                }
                return;
            }
            default: {
                // Selecting an element here reruns the column filter at once.
                ColumnFilter filter = ((ElementDetailHolder)this.holder).controller.filter;
                filter.element = (ChemicalElement)this.payload;
                filter.apply();
                return;
            }
        }
    }
}
