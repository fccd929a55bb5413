/*
 * Button listener that dismisses its dialog for any button index; the kind passed in is kept in a
 * public field.
 */
package app.transfer.ui;

import android.content.DialogInterface;

/** Closes the dialog whose button was pressed. */
public final class DismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
