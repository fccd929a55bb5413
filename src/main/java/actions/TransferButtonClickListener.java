package actions;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;

/**
 * Transfer button of the transfer screen (kind 4): first runs the test transfer that quotes the
 * fee (1066 to a member, 1065 between own accounts); its success opens the confirmation dialog.
 */
public final class TransferButtonClickListener implements View.OnClickListener {
    public final TransferFragment fragment;
    public final int kind;

    public TransferButtonClickListener(TransferFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.toRecipient != null) {
            fragment.submitRecipientTransfer(1066);
        } else {
            fragment.submitAccountTransfer(1065);
        }
    }
}
