package registration;

import android.view.View;
import android.widget.RadioGroup;

import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/**
 * {@code OnCheckedChangeListener} for the second question's radio group: shows or hides its
 * follow-up fields and enables the submit button once both answers need no details.
 */
public final class RegistrationTypeListener implements RadioGroup.OnCheckedChangeListener {

    public final CryptoRegistrationView registrationView;

    public RegistrationTypeListener(CryptoRegistrationView registrationView) {
        this.registrationView = registrationView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // Like the first question's listener, this ignores checkedId. Submit is disabled as soon
        // as Yes is chosen.
        if (registrationView.viewBinding.secondYesButton.isChecked()) {

            registrationView.viewBinding.submitButton.disable();
            registrationView.viewBinding.secondDetailsTitle.setVisibility(View.VISIBLE);
            registrationView.viewBinding.secondDetailsInput.setVisibility(View.VISIBLE);
        } else {

            // This branch also runs when no button is checked, for example after the group is
            // cleared. Submit is then enabled if the first answer is No.
            registrationView.viewBinding.secondDetailsTitle.setVisibility(View.GONE);
            registrationView.viewBinding.secondDetailsInput.setVisibility(View.GONE);

            if (registrationView.viewBinding.firstNoButton.isChecked())
                registrationView.viewBinding.submitButton.enable();
        }
    }
}
