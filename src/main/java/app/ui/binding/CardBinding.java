/*
 * Pairs a card view with its icon image view.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public final class CardBinding {
    public final CardView cardView;

    public final ImageView icon;

    public CardBinding(CardView cardView, ImageView icon) {
        this.cardView = cardView;
        this.icon = icon;
    }
}
