/*
 * Reacts to the backup withholding radio group: a "yes" answer shows the warning text and any
 * other answer hides it. It then reruns the shared sign-up check from the age listener.
 */
package app.registration;

import android.view.View;
import android.widget.RadioGroup;

import bindings.CryptoRegistrationBinding;

import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/** Backup withholding answer of the crypto sign-up: "yes" shows the warning and keeps sign-up closed. */
public final class BackupWithholdingAnswerListener implements RadioGroup.OnCheckedChangeListener {
    public final CryptoRegistrationView registrationView;

    public BackupWithholdingAnswerListener(CryptoRegistrationView registrationView) {
        this.registrationView = registrationView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CryptoRegistrationBinding binding = registrationView.getBinding();
        boolean subject = checkedId == binding.backupWithholdingYesOption.getId();
        binding.backupWithholdingWarningText.setVisibility(subject ? View.VISIBLE : View.GONE);
        // The check reads both groups' checked states, so the button stays disabled until age is
        // also "yes".
        AgeAnswerListener.updateSignup(binding);
    }
}
