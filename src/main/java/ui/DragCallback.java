/*
 * Lets transfer account rows be swiped left or right and, when dragEnabled is true, dragged up or
 * down. Swipe results and drop checks go to the ItemActionListener, and while a row is drawn its
 * horizontal offset goes to the optional DragListener. Both flags are public and read on every
 * gesture, so changing them takes effect on the next touch.
 */
package ui;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemActionListener;

/** Swipe (and optionally drag) helper of the transfer account rows. */
public class DragCallback extends ItemTouchHelper.Callback {

    /** Follows a row while it is swiped. */
    public interface DragListener {
        void onSwipeMoved(RecyclerView.ViewHolder viewHolder, float dx, int actionState);
    }

    public final ItemActionListener adapter;
    public final DragListener listener;
    public boolean swipeEnabled = true;
    public boolean dragEnabled = false;

    public DragCallback(ItemActionListener adapter, DragListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Example: with dragEnabled false the drag flags are 0 and only START and END swipes are
        // allowed; with it true, UP and DOWN are added.
        int drag = dragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(drag, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return adapter.canDropOver(current, target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter decides what the swipe does; the direction is passed on unchanged.
        adapter.onSwiped(viewHolder, direction);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With swipeEnabled false no swipe starts, even though getMovementFlags still lists START
        // and END.
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The listener is optional and is called before super, on each redraw, with the row's
        // current horizontal offset.
        if (listener != null) {
            listener.onSwipeMoved(viewHolder, dX, actionState);
        }
        // super applies the default translation of the row by dX and dY.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
