/*
 * Groups a LinearLayout container, a Button and a TextView label as final fields; the second
 * LinearLayout argument is taken but not kept.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearButtonTextHolder {
    public final LinearLayout container;

    public final Button button;

    public final TextView label;

    public LinearButtonTextHolder(LinearLayout container, LinearLayout root, Button button, TextView label) {
        this.container = container;
        this.button = button;
        this.label = label;
    }
}
