/*
 * Reuses MenuItemAdapter's row logic with the portrait layout and also hides the right separator
 * on the last row.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.banking.bankinglibrary.R;

public final class PortraitMenuAdapter extends MenuItemAdapter {
    public PortraitMenuAdapter(Context context) {
        super(context);
        // layoutId is replaced after the parent constructor has run but before any row is
        // inflated, so every row uses the portrait layout.
        this.layoutId = R.layout.menuitem_portrait;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This runs after the parent has set the separator, so it overrides that choice for the
        // final row only; with five items, for example, only position 4 is affected.
        if (position == getCount() - 1) {
            ImageView imageSapPot = (ImageView) view.findViewById(R.id.img_verSap_pot);
            if (imageSapPot != null) {
                imageSapPot.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

}
