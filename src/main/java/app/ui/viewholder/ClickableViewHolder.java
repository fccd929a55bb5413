/*
 * A recycler view holder that registers itself as the click handler of its item view. It forwards
 * each click's adapter position to an optional ItemFilter listener.
 */
package app.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.ItemFilter;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ItemFilter listener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Empty hooks that subclasses may override for recycle and bind events.
     */
    public void onRecycle() {
    }

    public void onBind() {
    }

    @Override
    public void onClick(View v) {
        // The field is read once, so the null check and the call use the same reference.
        ItemFilter listener = this.listener;
        if (listener != null) {
            listener.accept(getAdapterPosition());
        }
    }
}
