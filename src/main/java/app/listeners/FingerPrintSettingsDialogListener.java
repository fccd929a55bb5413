/*
 * Dialog click handler that clears stored biometric data and refreshes the settings switch. If a
 * session is active and the saved login method was fingerprint, it also logs the user out to the
 * login screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;

import app.fingerprint.FingerprintSettingsPresenter;
import app.p2p.screens.BaseFragment;
import app.common.PreferenceStore;
import prefs.PreferenceKeys;

public final class FingerPrintSettingsDialogListener implements DialogInterface.OnClickListener {

    public final FingerPrintSettingsFragment fragment;

    public FingerPrintSettingsDialogListener(final FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {

        // Read before clearBiometricData runs, so the logout decision uses the login method as it
        // stood at click time.
        String loginMethod = PreferenceStore.getString(PreferenceKeys.loginMethodKey());
        boolean isPreviousEnabled = ((BaseFragment.isSessionActive())) && "fingerprint_login".equals(loginMethod);

        FingerprintSettingsPresenter.getInstance().clearBiometricData();
        fragment.updateSwitchState();
        if (BaseFragment.isSessionActive()) {
            if (isPreviousEnabled) {
                fragment.logoutToLogin(false, false);
            }
        }

    }
}
