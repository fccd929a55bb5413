/*
 * The constructor attaches an ItemTouchHelper that lets non-header rows be swiped left and never
 * dragged. The HeaderChecker decides which positions are headers. If that checker also implements
 * ItemActionListener it receives each finished swipe; otherwise the adapter is told the swiped row
 * changed, so the row is rebound.
 */
package app.banking.datepicker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.touch.ItemActionListener;

/**
 * Lets the rows of a list be swiped left (header rows excepted) and passes each swipe to the
 * adapter when it handles item actions.
 */
public class SwipeHelper extends RecyclerView.ItemDecoration {
    /** Tells header rows apart from item rows. */
    public interface HeaderChecker {
        /**
         * An implementation must override at least one of these two methods. Each default calls
         * the other, so with neither overridden a call never ends and overflows the stack.
         */
        default boolean isHeaderPosition(int position) { return isHeader(position); }

        default boolean isHeader(int position) { return isHeaderPosition(position); }
    }

    public final RecyclerView recyclerView;
    public final HeaderChecker headerChecker;

    public SwipeHelper(RecyclerView recyclerView, final HeaderChecker headerChecker) {
        this.recyclerView = recyclerView;
        this.headerChecker = headerChecker;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(RecyclerView view, RecyclerView.ViewHolder holder) {
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION (-1) covers a holder that is not bound to an adapter position, for
                // example while its row is being removed. Returning 0 for it, or for a header,
                // turns off swiping on that row.
                if (position == RecyclerView.NO_POSITION || headerChecker.isHeaderPosition(position)) return 0;
                return super.getSwipeDirs(view, holder);
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Reordering is not supported, so every move is refused.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                if (headerChecker instanceof ItemActionListener) {
                    ((ItemActionListener) headerChecker).onItemSwipe(holder, direction);
                } else {
                    // Without an action handler nothing removes the swiped row. Notifying a change
                    // at its position makes the adapter rebind the row's view.
                    RecyclerView.Adapter<?> adapter = SwipeHelper.this.recyclerView.getAdapter();
                    if (adapter != null) adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                }
            }
        }).attachToRecyclerView(recyclerView);
    }
}
