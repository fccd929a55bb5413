/*
 * Bundles a FrameLayout container passed in with its ConstraintLayout root behind one final field.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FrameLayoutHolder {
    public final FrameLayout container;

    public FrameLayoutHolder(ConstraintLayout root, FrameLayout container) {
        this.container = container;
    }
}
