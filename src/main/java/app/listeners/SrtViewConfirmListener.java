/*
 * Dialog button listener that forwards any button press, whatever its index, to the fragment's
 * onDialogConfirmed without dismissing the dialog itself.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;

public final class SrtViewConfirmListener implements DialogInterface.OnClickListener {
    public final SRTViewFragment fragment;

    public SrtViewConfirmListener(SRTViewFragment sRTViewFragment) {
        this.fragment = sRTViewFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onDialogConfirmed();
    }
}
