/*
 * Builds its own view tree in code, with no layout file: a full-width card holding a horizontal
 * row of a coloured bar, an icon and the message text. The Binding keeps these children so
 * showMessage and setVerticalDividerColor can reach them later. showMessage fills the text, the
 * icon and the card colour from an AlertMessageConfig, while the bar's colour is set only through
 * setVerticalDividerColor.
 */
package com.banking.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import app.alert.AlertMessageConfig;

/**
 * A message card: a coloured bar on the left, an icon and the message text.
 */
public class IconMessageView extends LinearLayout {

    /** The view's children. */
    public static final class Binding {
        public final MaterialCardView card;
        public final View verticalDivider;
        public final ImageView icon;
        public final TextView message;

        /**
         * Package-private, so only this package creates bindings; the view builds its own in the
         * constructor.
         */
        Binding(MaterialCardView card, View verticalDivider, ImageView icon, TextView message) {
            this.card = card;
            this.verticalDivider = verticalDivider;
            this.icon = icon;
            this.message = message;
        }
    }

    public final Binding binding;

    public IconMessageView(Context context) {
        this(context, null);
    }

    public IconMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are in dp and turned into pixels with this density. At density 2.0 the bar
        // is 8 px wide and the icon 48 px square, with 24 px margins.
        float density = getResources().getDisplayMetrics().density;
        MaterialCardView card = new MaterialCardView(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        View divider = new View(context);
        // MATCH_PARENT height makes the bar as tall as the row, whose height comes from the icon
        // and the text.
        row.addView(divider, new LayoutParams(Math.round(4 * density), LayoutParams.MATCH_PARENT));
        ImageView icon = new ImageView(context);
        int size = Math.round(24 * density);
        LayoutParams iconParams = new LayoutParams(size, size);
        // Each margin is half the icon size, 12 dp.
        iconParams.setMargins(size / 2, size / 2, size / 2, size / 2);
        row.addView(icon, iconParams);
        TextView message = new TextView(context);
        // Zero width with weight 1 gives the text all the width left after the bar and the icon,
        // so a long message wraps instead of pushing the icon out.
        row.addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        card.addView(row);
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        binding = new Binding(card, divider, icon, message);
    }

    /** Shows the config's message, icon and card colour, and makes the view visible. */
    public void showMessage(AlertMessageConfig config) {
        binding.message.setText(config.getMessage());
        binding.icon.setImageResource(config.getIconResId());
        // The config supplies colour resource ids, which are resolved here; an unknown id makes
        // ContextCompat.getColor throw Resources.NotFoundException.
        binding.card.setCardBackgroundColor(ContextCompat.getColor(getContext(), config.getBackgroundColorResId()));
        setVisibility(VISIBLE);
    }

    /** Colour resource of the bar on the left. */
    public void setVerticalDividerColor(int colorResId) {
        binding.verticalDivider.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }
}
