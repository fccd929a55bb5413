/*
 * Maps RecyclerView ItemTouchHelper gestures onto two receivers: the adapter, which is always
 * called for moves, swipes and clears, and an optional extra listener, which also gets selection
 * changes and hears only the start index of a move. Both drag and swipe are off until canDrag or
 * canSwipe is set, because getMovementFlags reads the flags each time ItemTouchHelper asks.
 */
package swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import accountpreferences.AccountPreferencesAdapter;
import accountpreferences.AccountPreferencesDragListener;

public final class SwipeDragCallback extends ItemTouchHelper.Callback {
    public final DragCallbacks extraListener;
    public final ItemMoveListener adapterListener;

    /**
     * Both flags start false in the constructor, so no gesture is allowed until one is set to
     * true.
     */
    public boolean canDrag;
    public boolean canSwipe;

    public SwipeDragCallback(AccountPreferencesAdapter adapter, AccountPreferencesDragListener extraListener) {
        super();
        adapterListener = adapter;
        this.extraListener = extraListener;

        canDrag = false;
        canSwipe = false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The adapter is notified before the extra listener, and both receive the same adapter
        // position.
        this.adapterListener.onCleared(viewHolder.getAdapterPosition());
        if(this.extraListener != null) {
            this.extraListener.onCleared(viewHolder.getAdapterPosition());
        }
    }

    @Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// With canDrag true and canSwipe false, for example, items can be dragged up and down but
		// not swiped.
		return makeMovementFlags(canDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, canSwipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
	}

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        this.adapterListener.onMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if(this.extraListener != null) {
            this.extraListener.onMoved(source.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper that the item now sits at the target's position; no
        // check is made here.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when a gesture ends, so the extra listener only
        // hears about the start of a drag or swipe.
        if(viewHolder != null && this.extraListener != null) {
            this.extraListener.onSelected(actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is not passed on to either listener.
        this.adapterListener.onSwiped();
        if(this.extraListener != null) {
            this.extraListener.onSwiped();
        }
    }
}
