package app.listeners;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog
 */
public final class DialogDismissListener implements
        DialogInterface.OnClickListener {
    /**
     * Dismisses for any button; which is ignored.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
