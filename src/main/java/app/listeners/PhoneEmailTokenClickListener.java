/*
 * Handles a tap in the phone-or-email popup: the dialog is dismissed first, then the owning
 * contact fragment is told which token type was picked, based only on the clicked view's id.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

public final class PhoneEmailTokenClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final P2PContactDialogFragment owner;

    public PhoneEmailTokenClickListener(P2PContactDialogFragment p2PContactDialogFragment, Dialog dialog) {
        this.owner = p2PContactDialogFragment;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        this.dialog.dismiss();
        // Only the popup_phone view selects PHONE_TOKEN; any other id, not just the email row,
        // selects EMAIL_TOKEN.
        if (R.id.popup_phone == id) {
            P2PContactDialogFragment.selectContactTokenType(this.owner, P2PContactTokenTypeEnum.PHONE_TOKEN);
        } else {
            P2PContactDialogFragment.selectContactTokenType(this.owner, P2PContactTokenTypeEnum.EMAIL_TOKEN);
        }
    }
}
