/*
 * Holds a header's relative layout and its title binding; the expander image passed in is not
 * kept.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class HeaderBinding {
    public final RelativeLayout layoutHeader;

    public final TitleBinding label;

    public HeaderBinding(RelativeLayout layoutHeader, TitleBinding label, ImageView expander) {
        this.layoutHeader = layoutHeader;
        this.label = label;
    }
}
