/*
 * Binds the three buttons of action_utility_view by id. bind casts the given view to
 * ConstraintLayout, so that view must be the layout's root.
 */
package com.banking.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.R;
import com.google.android.material.button.MaterialButton;

/** Views of action_utility_view. */
public final class ActionUtilityViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton actionButton;
    public final MaterialButton actionButton2;
    public final MaterialButton utilityButton;

    private ActionUtilityViewBinding(ConstraintLayout root) {
        this.root = root;
        // A missing id throws NullPointerException naming it.
        this.actionButton = Bindings.require(root, R.id.action_button);
        this.actionButton2 = Bindings.require(root, R.id.action_button2);
        this.utilityButton = Bindings.require(root, R.id.utility_button);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActionUtilityViewBinding bind(View view) {
        return new ActionUtilityViewBinding((ConstraintLayout) view);
    }
}
