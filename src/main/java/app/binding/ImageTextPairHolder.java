/*
 * Groups an icon, a title and a subtitle view, passed in with their root view, as final fields so
 * a caller can fill them without further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextPairHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public ImageTextPairHolder(View root, ImageView iconView, TextView titleView, TextView subtitleView) {
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
