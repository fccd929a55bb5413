/*
 * Holds two text labels; the ConstraintLayout root passed between them is not stored.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LabelPairBinding {
    public final TextView label1;

    public final TextView label2;

    public LabelPairBinding(TextView label1, ConstraintLayout rootView, TextView label2) {
        this.label1 = label1;
        this.label2 = label2;
    }
}
