/*
 * Builds icon-and-label menu rows from the parent's menuItems and marks the item whose id equals
 * the stored currentSelectedMenuId preference. The selected row gets a highlight background and
 * hides its separator images. Every other row gets a white label, this adapter as its click
 * listener, and a visible right separator, except the row just before the selected one. A click
 * redraws all rows and then hands the click to MenuAdapter. Subclasses switch layouts by replacing
 * layoutId in their constructor, before any row is inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.adapters.MenuAdapter;
import app.common.IconMenuItem;
import app.common.PreferenceStore;

public class MenuItemAdapter extends MenuAdapter {

    public static final class MenuItemHolder {
        public ImageView icon;
        public TextView  label;
    }

    public Context context5;
    /**
     * Read each time a new row is inflated; a subclass replaces it right after this constructor.
     */
    public int layoutId;

    public MenuItemAdapter(Context context) {
        super(context);
        this.context5 = context;
        layoutId = R.layout.menu_item_for_landscape;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        IconMenuItem menuItem = (IconMenuItem) getItem(position);

        MenuItemHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(this.context5);

        // Reuse the recycled row if there is one, otherwise inflate a new one.
        if (row == null) {
            holder = new MenuItemHolder();
            // Inflate the xml file
            row = inflater.inflate(this.layoutId, null);
            // The holder caches both views, so recycled rows skip the findViewById lookups.
            holder.icon = (ImageButton) row.findViewById(R.id.buttonImage);
            holder.label = (TextView) row.findViewById(R.id.buttonText);
            row.setTag(holder);
        } else {
            holder = (MenuItemHolder) row.getTag();
        }

        String title = Utils.getStringResource(menuItem.titleResId);
        // remove format placeholders from the title
        title = title.replaceAll("%s", "").trim();
        holder.label.setText(title);

        // The selection is read again for every row, so a new selection shows only after the rows
        // are rebuilt.
        int selected = PreferenceStore.getInt("currentSelectedMenuId");
        if (selected == menuItem.id) {
            row.setBackgroundDrawable(this.context5.getResources().getDrawable(R.drawable.menu_selected_state9));
            holder.icon.setBackgroundDrawable(this.context5.getResources().getDrawable(menuItem.iconResId));
            ImageView imageSapPot = (ImageView) row.findViewById(R.id.img_verSap_pot_left);
            if (imageSapPot != null) {
                // Every position of zero or more gives INVISIBLE, which keeps the space; GONE is
                // reached only for a negative position.
                if (position == 0) {
                    imageSapPot.setVisibility(View.INVISIBLE);
                } else if (position > 0) {
                    imageSapPot.setVisibility(View.INVISIBLE);
                } else {
                    imageSapPot.setVisibility(View.GONE);
                }
            }

            imageSapPot = (ImageView) row.findViewById(R.id.img_verSap_pot);
            if (imageSapPot != null) {
                imageSapPot.setVisibility(View.INVISIBLE);
            }
        } else {
            row.setBackgroundDrawable(null);
            holder.icon.setBackgroundDrawable(this.context5.getResources().getDrawable(menuItem.iconResId));

            ImageView imageSapPot = (ImageView) row.findViewById(R.id.img_verSap_pot_left);
            if (imageSapPot != null) {
                imageSapPot.setVisibility(View.GONE);
            }
            imageSapPot = (ImageView) row.findViewById(R.id.img_verSap_pot);
            if (imageSapPot != null) {
                // index of the selected item, 0 if none is selected
                int count = 0;
                for (int count1 = 0; count1 < this.menuItems.size(); count1++) {
                    IconMenuItem mi = this.menuItems.get(count1);
                    if (mi != null && mi.id == selected) {
                        count = count1;
                        break;
                    }
                }

                // The condition holds only when position + 1 == count. For example, with the
                // selected item at index 3, row 2 hides its separator. When nothing is selected,
                // or the selected item is at index 0, count is 0 and no row matches.
                if (position < count && (position + 1) == count) {
                    imageSapPot.setVisibility(View.GONE);
                } else {
                    imageSapPot.setVisibility(View.VISIBLE);
                }
            }

            holder.label.setTextColor(this.context5.getResources().getColor(R.color.white));
            row.setOnClickListener(this);

        }

        // The row, label and icon all carry the menu item's id, so a click on any of them reports
        // the same id.
        row.setId(menuItem.id);
        holder.label.setId(menuItem.id);
        holder.icon.setId(menuItem.id);
        return row;
    }

    @Override
    public void onClick(View view) {
        // All rows are redrawn before the parent's click handling runs.
        notifyDataSetChanged();
        super.onClick(view);
    }
}
