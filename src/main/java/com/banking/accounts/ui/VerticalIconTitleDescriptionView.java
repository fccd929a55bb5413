/*
 * Builds a card entirely in code: a centred vertical column holding a 40dp square icon, a title
 * and a description, with a full-size overlay stacked on top that holds a centred progress spinner
 * and starts hidden. The constructor creates every child once and exposes them through the
 * Binding. Callers fill in the image and texts and toggle the overlay's visibility to show
 * loading. The corner shape can be changed separately at any time.
 */
package com.banking.accounts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;

/**
 * A card with an icon above a title and a description, and a loading overlay.
 */
public class VerticalIconTitleDescriptionView extends MaterialCardView {

    /** The card's child views. */
    public static final class Binding {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;
        public final View loadingOverlay;

        Binding(ImageView icon, TextView title, TextView description, View loadingOverlay) {
            this.icon = icon;
            this.title = title;
            this.description = description;
            this.loadingOverlay = loadingOverlay;
        }
    }

    /**
     * Set once in the constructor; loadingOverlay starts GONE, so callers make it VISIBLE to cover
     * the card while its content loads.
     */
    public final Binding binding;

    public VerticalIconTitleDescriptionView(Context context) {
        this(context, null);
    }

    public VerticalIconTitleDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the screen density, so at density 2.0 the 16dp
        // padding becomes 32 px and the 40dp icon 80 px; Math.round keeps them whole pixels.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(16 * density);
        column.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int size = Math.round(40 * density);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        column.addView(title);
        TextView description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        column.addView(description);
        // The card's height follows the column's content, and the overlay added after it is drawn
        // above it and matched to that size.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout overlay = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        overlay.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        binding = new Binding(icon, title, description, overlay);
    }

    /** Corner radii in pixels: top left, top right, bottom right, bottom left. */
    public void setCardCornerShapeAppearance(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Starts from the current shape model so its other settings are kept, and replaces all
        // four corners with rounded ones of the given pixel radii; a radius of 0 gives a square
        // corner.
        setShapeAppearanceModel(getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, topLeft)
                .setTopRightCorner(CornerFamily.ROUNDED, topRight)
                .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight)
                .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft)
                .build());
    }
}
