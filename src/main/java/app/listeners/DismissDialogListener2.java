package app.listeners;

import android.content.DialogInterface;

/**
 * Closes the dialog whichever button was pressed, and does nothing else.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
