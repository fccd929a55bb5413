package app.listeners;

import android.content.DialogInterface;

/** OK button of a login screen's information dialog (kind 1: biometric data removed); it only closes the dialog. */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object host;

    public final int kind;

    public DialogActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
