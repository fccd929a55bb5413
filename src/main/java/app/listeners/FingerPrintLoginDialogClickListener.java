/*
 * Dialog button handler that clears stored biometric data from the fingerprint settings screen and
 * updates the switch. When the active session was opened by fingerprint login, it then logs the
 * user out to the login screen.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.FingerPrintSettingsFragment;
import app.common.PreferenceStore;
import app.p2p.screens.BaseFragment;
import app.fingerprint.FingerprintSettingsPresenter;
import prefs.PreferenceKeys;

public final class FingerPrintLoginDialogClickListener implements DialogInterface.OnClickListener {
    public final FingerPrintSettingsFragment fragment;

    public FingerPrintLoginDialogClickListener(FingerPrintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String loginType = PreferenceStore.getString(PreferenceKeys.getLoginTypeKey());
        // The login type is read before the biometric data is cleared. The flag is 1 only if a
        // session is active and the stored type equals fingerprint_login; otherwise it is 0.
        int wasFingerprintLogin = BaseFragment.isSessionActive() && "fingerprint_login".equals(loginType) ? 1 : 0;
        FingerprintSettingsPresenter.getInstance().getClass();
        FingerprintSettingsPresenter.clearBiometricData();
        fragment.updateSwitchState();
        // Logout needs both the earlier flag and a fresh session check, and it passes false for
        // both arguments.
        if (BaseFragment.isSessionActive() && wasFingerprintLogin != 0) {
            fragment.logoutToLogin(false, false);
        }
    }
}
