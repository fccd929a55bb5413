package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter side of the swipe-to-remove helper. */
public interface ItemActionListener {
    void onItemSwipe(RecyclerView.ViewHolder holder, int direction);

    boolean canReuseViewHolder(RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target);
}
