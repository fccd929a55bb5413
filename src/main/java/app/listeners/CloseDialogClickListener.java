/*
 * Holds one dialog and dismisses it each time the view this listener is set on is clicked.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog its button belongs to. */
public final class CloseDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
