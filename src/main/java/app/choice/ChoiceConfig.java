/*
 * Serves as the callback an ItemTouchHelper calls while a row is dragged. Each step of a drag
 * reorders the SelectableAdapter's items list itself, so the list that ChoiceDialog saves on
 * closing already holds the new order. No copy of the order is kept here; the adapter's list is
 * the only state.
 */
package app.choice;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.chemistry.PropertyKey;
import app.pse.ui.SelectableAdapter;

/**
 * Drag rules of the column chooser: rows are dragged in any direction to reorder them and are
 * never swiped away.
 */
public final class ChoiceConfig extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A swipe flag of 0 turns swiping off, so the helper never starts a swipe from a user
        // gesture and onSwiped stays empty.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
    }

    /** Moves the dragged key to the target's place in the adapter's list. */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        SelectableAdapter adapter = (SelectableAdapter) recyclerView.getAdapter();
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Removing and then inserting shifts the rows between the two positions by one; e.g.
        // moving from 1 to 3 in [A, B, C, D] gives [A, C, D, B].
        PropertyKey key = adapter.items.remove(from);
        adapter.items.add(to, key);
        // Only tells the RecyclerView to animate the move, since the data has already changed;
        // returning true lets the helper go on dragging from the new position.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
