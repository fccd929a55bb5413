/*
 * Dialog button listener that forwards every click, whatever the button index, to the
 * ApprovalDetailFragment given at construction by calling its onDialogButtonClicked.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.ApprovalDetailFragment;

public final class ApprovalDetailClickListener implements DialogInterface.OnClickListener {
    public final ApprovalDetailFragment fragment;

    public ApprovalDetailClickListener(ApprovalDetailFragment approvalDetailFragment) {
        this.fragment = approvalDetailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onDialogButtonClicked();
    }
}
