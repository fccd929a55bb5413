/*
 * ItemTouchHelper callback that allows rows to be swiped toward either side and hands each
 * finished swipe to an ItemActionListener, which handles the row. While a swipe is in progress, an
 * optional SwipeListener is given the offset to draw what the row reveals, then the base class
 * moves the row. Two public flags turn swiping and long-press dragging on or off.
 */
package app.banking.datepicker;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.touch.ItemActionListener;

/** Swipe left or right to remove a row; the listener draws the swipe background. */
public class SwipeToRemoveCallback extends ItemTouchHelper.Callback {

    /** Draws what is revealed under a swiped row. */
    public interface SwipeListener {
        void onChildDraw(RecyclerView.ViewHolder viewHolder, float dX, int position);
    }

    public final ItemActionListener adapter;
    public final SwipeListener listener;
    /**
     * ItemTouchHelper reads this through isItemViewSwipeEnabled, and false turns off swipes
     * started by touching the row.
     */
    public boolean itemViewSwipeEnabled = true;
    /**
     * Off by default. The movement flags give no drag directions, so setting this alone starts no
     * drag.
     */
    public boolean longPressDragEnabled = false;

    public SwipeToRemoveCallback(ItemActionListener adapter, SwipeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // START and END follow the layout direction, so both left and right swipes are allowed in
        // either layout direction. The drag directions are 0.
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The answer comes from the adapter, though it only matters when dragging is possible.
        return adapter.canReuseViewHolder(viewHolder, target);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwipe(viewHolder, direction);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (listener != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The listener gets the swipe offset and the row's adapter position, which can be
            // NO_POSITION (-1) while the row is being removed.
            listener.onChildDraw(viewHolder, dX, viewHolder.getAdapterPosition());
        }
        // The base class applies the dX and dY translation to the row. Without this call the row
        // would not follow the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
