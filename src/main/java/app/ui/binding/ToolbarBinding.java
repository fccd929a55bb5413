/*
 * Holds the toolbar of a toolbar layout; the navigation images, header binding, container,
 * trailing icon and title passed in are not kept.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolbarBinding {
    public final Toolbar toolbar;

    public ToolbarBinding(Toolbar toolbar, ImageView navigation, HeaderBinding header,
                          ImageView navigationIcon, ConstraintLayout container, ImageView trailingIcon,
                          TextView title) {
        this.toolbar = toolbar;
    }
}
