/*
 * Wraps a layout whose root view is one TextView.
 */
package app.ui.binding;

import android.widget.TextView;

public final class TitleBinding {
    public final TextView rootView;

    public TitleBinding(TextView rootView) {
        this.rootView = rootView;
    }
}
