package app.listeners;

import android.content.DialogInterface;

/** Button of an information dialog shown by a screen; it only closes the dialog. */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final Object host;

    public final int type;

    public DialogButtonListener(Object host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
