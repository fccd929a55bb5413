package app.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that doesn't handle clicks
 */
public class PlainViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only passes the view up; no click listener is attached here.
     */
    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
