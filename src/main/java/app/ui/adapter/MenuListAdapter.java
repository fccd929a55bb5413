/*
 * Shows each item of the parent's menuItems as one button in the login_slider_rows layout. The
 * button text comes from the item's title resource, and the item's id is given to both the row and
 * the button. Button clicks go to this adapter, so the parent MenuAdapter's click handling
 * receives them.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.banking.bankinglibrary.R;

import app.adapters.MenuAdapter;
import app.common.IconMenuItem;

public final class MenuListAdapter extends MenuAdapter {

    public Context context4;
    public int layoutId;

    public MenuListAdapter(Context context) {
        super(context);
        this.context4 = context;
        this.layoutId = R.layout.login_slider_rows;
    }

    @Override
    public int getCount() {
        // The count and the items come straight from the parent's menuItems list.
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; items are told apart by the view ids set in getView.
        return 0;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    public static final class ButtonHolder {
        public Button button;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        IconMenuItem menuItem = (IconMenuItem) getItem(position);

        ButtonHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context4);

        // Reuse the recycled row if there is one, otherwise inflate a new one.
        if (row == null) {
            holder = new ButtonHolder();
            // Inflate the xml file
            row = inflater.inflate(this.layoutId, null);
            // The holder keeps the button, so recycled rows skip the lookup.
            holder.button = (Button) row.findViewById(R.id.login_menu_locations);
            row.setTag(holder);
        } else {
            holder = (ButtonHolder) row.getTag();
        }

        // setText with an int looks the string up as a resource id.
        holder.button.setText(menuItem.titleResId);
        row.setId(menuItem.id);
        // The listener is on the button, not the row, so only presses on the button reach onClick.
        holder.button.setOnClickListener(this);
        // The button's id becomes the menu item id, so the click handler can tell which item was
        // pressed.
        holder.button.setId(menuItem.id);
        return row;

    }
}
