package app.biometric.login;

import android.content.DialogInterface;

/** OK button of the biometric login's information dialogs; it only closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int type;

    public DialogButtonListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
