/*
 * Handles the cancel button of a fingerprint settings dialog. It turns the fingerprint switch back
 * off and closes the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

/**
 * Dialog Click Listener for Finger Print Settings
 */

public final class FingerPrintCancelListener implements DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public FingerPrintCancelListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Unchecking here reverts a switch the user had turned on before the dialog opened.
        this.fragment.fingerprintSwitch.setChecked(false);
        dialog.dismiss();
    }
}
