package touch;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter side of a swipe/drag touch helper. */
public interface ItemActionListener {
    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);

    boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
}
