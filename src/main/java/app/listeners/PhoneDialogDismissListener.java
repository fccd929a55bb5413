/*
 * Click listener that dismisses the given dialog and then sets the static
 * P2PSharedSecretFragment.phoneDialogShowing flag to false.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class PhoneDialogDismissListener implements View.OnClickListener {


    public final Dialog dialog;


    public PhoneDialogDismissListener(Dialog dialog){

        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        P2PSharedSecretFragment.phoneDialogShowing = false;
    }
}
