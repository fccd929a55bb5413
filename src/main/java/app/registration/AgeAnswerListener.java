package app.registration;

import android.view.View;
import android.widget.RadioGroup;

import bindings.CryptoRegistrationBinding;

import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/** Age answer of the crypto sign-up: "no" shows the age warning; sign-up opens once both answers allow it. */
public final class AgeAnswerListener implements RadioGroup.OnCheckedChangeListener {
    public final CryptoRegistrationView registrationView;

    public AgeAnswerListener(CryptoRegistrationView registrationView) {
        this.registrationView = registrationView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CryptoRegistrationBinding binding = registrationView.getBinding();
        boolean oldEnough = checkedId == binding.ageYesOption.getId();
        binding.ageWarningText.setVisibility(oldEnough ? View.GONE : View.VISIBLE);
        updateSignup(binding);
    }

    /** Sign-up needs "yes" to the age question and "no" to backup withholding. */
    public static void updateSignup(CryptoRegistrationBinding binding) {
        if (binding.ageYesOption.isChecked() && binding.backupWithholdingNoOption.isChecked()) {
            binding.signupButton.enable();
        } else {
            binding.signupButton.disable();
        }
    }
}
