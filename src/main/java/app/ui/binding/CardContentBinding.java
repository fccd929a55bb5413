/*
 * Holds the title, subtitle and icon views of a card's content.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

public final class CardContentBinding {
    public final TextView title;

    public final ImageView icon;

    public final TextView subtitle;

    /**
     * The card view and the container are accepted but not kept.
     */
    public CardContentBinding(MaterialCardView cardView, TextView title, ImageView icon,
                              TextView subtitle, ConstraintLayout container) {
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
    }
}
