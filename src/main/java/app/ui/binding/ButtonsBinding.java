/*
 * Holds the two material action buttons and the close button of a button row layout.
 */
package app.ui.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class ButtonsBinding {
    public final MaterialButton actionPrimary;

    public final MaterialButton actionSecondary;

    public final Button btnClose;

    /**
     * rootView is accepted but not stored.
     */
    public ButtonsBinding(MaterialButton actionPrimary, MaterialButton actionSecondary,
                          ConstraintLayout rootView,
                          Button btnClose) {
        this.actionPrimary = actionPrimary;
        this.actionSecondary = actionSecondary;
        this.btnClose = btnClose;
    }
}
