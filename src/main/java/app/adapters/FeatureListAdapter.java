/*
 * Shows navigation items as a vertical list of full-width text rows built in code. The constructor
 * copies the given list, and a null list gives an empty one, so later changes to the caller's list
 * are not seen here. Each bind sets the row's label and attaches an ActionClickListener that
 * carries the item and the holder.
 */
package app.adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ActionClickListener;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.ArrayList;
import java.util.List;

/** A list of feature navigation items; a tap opens the item's feature. */
public final class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.TransactionViewHolder> {
    public final List<Item> items;

    public FeatureListAdapter(List<Item> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        // 16 dp of padding on each side; at density 3.0 that is 48 px.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER_VERTICAL);
        // The label is the whole item view, so it needs RecyclerView layout params. Its full width
        // makes the tap area span the row.
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TransactionViewHolder(label);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Item item = items.get(position);
        holder.label.setText(item.fetchLabel());
        // A fresh listener is set on every bind, replacing the one a recycled row held for its
        // earlier item.
        holder.itemView.setOnClickListener(new ActionClickListener(2, item, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class TransactionViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public TransactionViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
