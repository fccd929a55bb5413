/*
 * Clears the fragment's error state on a dialog button press; the dialog and button index are
 * ignored.
 */
package app.p2p.screens;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public DialogDismissListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.clearErrorState();
    }
}
