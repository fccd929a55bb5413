/*
 * Confirms turning fingerprint login off. It unchecks the fingerprint switch, closes the dialog,
 * opens the login activity and then finishes the screen hosting the settings fragment.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

/**
 * DialogInterface OnClickListener for a confirm button
 * <p/>
 * Turns the fingerprint switch off and opens the login screen
 */
public final class FingerPrintDisableConfirmListener implements
        DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public FingerPrintDisableConfirmListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FingerPrintSettingsFragment host = fragment;
        host.fingerprintSwitch.setChecked(false);
        dialog.dismiss();
        // The login intent is built from the context stored on the fragment, not from the dialog.
        host.startActivity(new Intent(host.context,
                LoginActivity.class));
        // The host is finished only after the login activity has been started, so the user lands
        // on the login screen.
        host.finishHost();
    }
}
