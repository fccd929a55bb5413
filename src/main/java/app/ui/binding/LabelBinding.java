/*
 * Wraps a layout whose root view is a single TextView.
 */
package app.ui.binding;

import android.widget.TextView;

public final class LabelBinding {
    public final TextView rootView;

    public LabelBinding(TextView rootView) {
        this.rootView = rootView;
    }
}
