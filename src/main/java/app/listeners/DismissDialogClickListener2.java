package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener2 implements View.OnClickListener {


    public final Dialog dialog;


    public DismissDialogClickListener2(Dialog dialog_){

        dialog = dialog_;
    }

    public final void onClick(View v) {
        // Resets the static flag together with the dismiss, so it stops reporting the phone dialog
        // as showing.
        dialog.dismiss();
        P2PSharedSecretFragment.phoneDialogShowing = false;
    }
}
