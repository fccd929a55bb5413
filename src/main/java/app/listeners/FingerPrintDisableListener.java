/*
 * Handles a dialog button press by unchecking the given fingerprint settings fragment's switch and
 * then dismissing the dialog, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

public final class FingerPrintDisableListener implements DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDisableListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.fingerprintSwitch.setChecked(false);
        dialog.dismiss();
    }
}
