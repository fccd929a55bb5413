package app.listeners;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button. The button index is ignored.
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
