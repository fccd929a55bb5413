/*
 * Dialog button handler for the fingerprint settings screen: it asks the fragment to update its
 * switch state and then dismisses the dialog. It ignores which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

public final class FingerPrintDialogClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDialogClickListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.updateSwitchState();
        dialogInterface.dismiss();
    }
}
