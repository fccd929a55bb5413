/*
 * Closes the second factor dialog, hides the keyboard and clears the static flag that marks the
 * phone dialog as showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss listener for the SecondFactor Dialog
 */

public final class SecondFactorDismissListener implements View.OnClickListener {

    public final P2PSharedSecretFragment owner;
    public final Dialog dialog;

    public SecondFactorDismissListener(P2PSharedSecretFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.owner.activity.hideKeyboard();
        // The flag is static, so clearing it affects every P2PSharedSecretFragment instance.
        P2PSharedSecretFragment.phoneDialogShowing = false;
    }
}
