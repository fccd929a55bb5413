/*
 * Routes a click from one of the three conflict-dialog buttons back to the controller that built
 * the dialog: the dialog is closed first, then the clicked view's id picks the merge, rename or
 * cancel handler, each given the same conflict record.
 */
package com.banking.bankinglibrary.controller;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.R;

public final class DialogButtonListener implements View.OnClickListener {

    public final P2PContactFragmentController controller;

    public final Dialog dialog;

    public final P2PContactFragmentController.ConflictError conflictError;

    public DialogButtonListener(P2PContactFragmentController controller, Dialog dialog, P2PContactFragmentController.ConflictError conflictError) {
        this.controller = controller;
        this.dialog = dialog;
        this.conflictError = conflictError;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal happens on every click, so a view with any other id just closes the dialog.
        dialog.dismiss();
        if (id == R.id.p2p_merge_pos_btn) {
            controller.clearConflictOnMerge(conflictError);
        } else if (id == R.id.p2p_rename_neu_btn) {
            controller.clearConflictOnRename(conflictError);
        } else if (id == R.id.p2p_merge_neg_btn) {
            controller.clearConflictOnCancel(conflictError);
        }
    }
}
