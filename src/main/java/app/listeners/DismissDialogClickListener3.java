package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog it was built with, whichever view was clicked.
 */
public final class DismissDialogClickListener3 implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener3(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
