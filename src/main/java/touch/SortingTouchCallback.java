/*
 * ItemTouchHelper callback for a sortable RecyclerView. Two flags decide which gestures are
 * allowed, and moves and swipes are passed to an ItemActionListener. Rows that implement
 * DragStateHolder are told when an interaction starts and ends, and the optional release callback
 * then receives the row.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import swipe.ViewHolderCallback;

/**
 * Drag and swipe handling for a sortable list: moves and swipes go to the adapter, and rows that
 * know their drag state are told when a drag starts and ends.
 */
public final class SortingTouchCallback extends ItemTouchHelper.Callback {

    public final ItemActionListener adapter;

    public final ViewHolderCallback releaseCallback;

    public boolean dragEnabled = true;

    public boolean swipeEnabled = true;

    public SortingTouchCallback(ItemActionListener adapter, ViewHolderCallback releaseCallback) {
        this.adapter = adapter;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags are vertical only, and swipes follow layout direction through START and END; a
        // disabled gesture gets 0 flags.
        int dragFlags = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A true result from the adapter tells the helper the move happened; false leaves the row
        // in place.
        return adapter.onItemMove(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder, direction);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Any non-idle state, a swipe as well as a drag, counts as a start; the end is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateHolder) {
            ((DragStateHolder) viewHolder).onDragStarted();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction is over; the row is told first, then the release callback sees
        // it.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragStateHolder) {
            ((DragStateHolder) viewHolder).onDragEnded();
        }
        if (releaseCallback != null) {
            releaseCallback.handle(viewHolder);
        }
    }
}
