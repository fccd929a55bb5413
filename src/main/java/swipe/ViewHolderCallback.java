/*
 * Callback that is handed a RecyclerView.ViewHolder to act on.
 */
package swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback {
	
    void handle(RecyclerView.ViewHolder viewHolder);
    
}
