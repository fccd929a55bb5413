/*
 * Shows navigation items as a bar of tiles built in code, each a 32 dp icon stacked over a centred
 * label. The constructor copies the list, and a null list gives an empty one. Binding colours the
 * label and icon from ThemeColors and uses the label as the tile's content description. It hides
 * the icon when the item has no icon URL and sends a tap to NavigationManager.navigate with the
 * item.
 */
package app.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColors;

/** The quick action bar of the More page: one icon and label per navigation item; a tap opens it. */
public final class QuickActionAdapter extends RecyclerView.Adapter<QuickActionAdapter.QuickActionHolder> {
    public final List<Item> items;

    public QuickActionAdapter(List<Item> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    @Override
    public QuickActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of padding, so density 2.0 gives 16 px.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(parent.getContext());
        // The icon is a square of 32 dp, which is 96 px at density 3.0.
        int size = (int) (32 * parent.getResources().getDisplayMetrics().density);
        layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuickActionHolder(layout, icon, label);
    }

    @Override
    public void onBindViewHolder(QuickActionHolder holder, int position) {
        final Item item = items.get(position);
        String label = item.fetchLabel();
        holder.label.setText(label);
        holder.label.setTextColor(ThemeColors.textColor());
        holder.itemView.setContentDescription(label);
        // Visibility is set in both branches because holders are recycled. Without the VISIBLE
        // call, a tile that once hid its icon would keep it hidden for an item that has one.
        if (item.getIconUrl() != null) {
            holder.icon.setVisibility(View.VISIBLE);
            item.loadIcon(holder.icon);
            holder.icon.setColorFilter(ThemeColors.accentColor());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        // The lambda captures this bind's item and replaces the listener from any earlier bind of
        // the same holder.
        holder.itemView.setOnClickListener(v -> NavigationManager.navigate(v.getContext(), item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class QuickActionHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public QuickActionHolder(View itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
        }
    }
}
