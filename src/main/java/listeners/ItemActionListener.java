package listeners;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter side of the transfer rows' drag/swipe helper. */
public interface ItemActionListener {
    boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target);

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
