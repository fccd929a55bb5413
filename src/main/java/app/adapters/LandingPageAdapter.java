/*
 * Binds navigation items into landing-page rows, each with an icon, a label, an optional
 * description and an optional notification badge. The holder looks its views up once when created.
 * onBindViewHolder fills whichever of them the layout holds, skipping any that are null, and gives
 * the row a DispatchClickListener carrying the holder and the item.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColors;
import app.ui.listeners.DispatchClickListener;

public final class LandingPageAdapter extends RecyclerView.Adapter {

    public final List<Item> items;

    public LandingPageAdapter(ArrayList items) {
        this.items = items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landing_page_item_row, parent, false);
        return new LandingPageViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LandingPageViewHolder landingPageViewHolder = (LandingPageViewHolder) holder;
        Item item = items.get(position);
        if (landingPageViewHolder.iconView != null) {
            item.loadIcon(landingPageViewHolder.iconView);
            // The icon is tinted with the theme's primary icon colour, except that black is used
            // when that colour equals the white resource.
            if (ThemeColors.getPrimaryIconColor() == Utils.getColorResource(R.color.white)) {
                landingPageViewHolder.iconView.setColorFilter(Utils.getColorResource(R.color.black));
            } else {
                landingPageViewHolder.iconView.setColorFilter(ThemeColors.getPrimaryIconColor());
            }
        }
        TextView labelView = landingPageViewHolder.labelView;
        if (labelView != null) {
            labelView.setText(item.fetchLabel());
            labelView.setContentDescription(item.fetchLabel());
        }
        TextView descriptionView = landingPageViewHolder.descriptionView;
        if (descriptionView != null) {
            LocalizationLabel description = item.getDescription();
            // The description is shown only for a non-empty string and set to GONE when the label
            // is missing or empty, so a recycled row never keeps an earlier item's text visible.
            if (!TextUtils.isEmpty(description != null ? description.getString() : null)) {
                descriptionView.setVisibility(View.VISIBLE);
                LocalizationLabel description2 = item.getDescription();
                descriptionView.setText(description2 != null ? description2.getString() : null);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }
        TextView badgeView = landingPageViewHolder.badgeView;
        if (badgeView != null) {
            // Only a positive counter shows the badge; for 0 the badge is hidden, while a count of
            // 3 shows the text "3" with the same description.
            if (item.getNotificationCounter() > 0) {
                String badgeText = String.valueOf(item.getNotificationCounter());
                badgeView.setText(badgeText);
                badgeView.setContentDescription(badgeText);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
        landingPageViewHolder.itemView.setOnClickListener(new DispatchClickListener(2,landingPageViewHolder,item));
    }

    public static final class LandingPageViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(v) has set itemView, so the lookups work; each is
         * null if the layout lacks that ID, which is why binding checks every view.
         */
        public final TextView labelView = itemView.findViewById(R.id.landing_page_row_label);
        public final  TextView descriptionView = itemView.findViewById(R.id.landing_page_row_description);
        public  ImageView iconView = itemView.findViewById(R.id.landing_page_row_icon);
        public final TextView badgeView = itemView.findViewById(R.id.landing_page_row_badge);

        public LandingPageViewHolder(View v) {
            super(v);
        }
    }
}
