/*
 * Holds two icons and a text label from one layout; the root ConstraintLayout is accepted but not
 * stored.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class IconPairBinding {
    public final ImageView icon1;

    public final ImageView icon2;

    public final TextView label;

    public IconPairBinding(ConstraintLayout rootView, ImageView icon1, ImageView icon2,
                           TextView label) {
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.label = label;
    }
}
