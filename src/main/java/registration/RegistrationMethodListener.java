package registration;

import android.view.View;
import android.widget.RadioGroup;

import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/**
 * {@code OnCheckedChangeListener} for the first question's radio group: shows or hides its
 * follow-up fields and enables the submit button once both answers need no details.
 */
public final class RegistrationMethodListener implements RadioGroup.OnCheckedChangeListener {

    public final CryptoRegistrationView registrationView;

    public RegistrationMethodListener(CryptoRegistrationView registrationView) {
        this.registrationView = registrationView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // checkedId is ignored and the current button states decide. Submit is enabled only when
        // both questions are answered No.
        if (registrationView.viewBinding.firstNoButton.isChecked()) {

            registrationView.viewBinding.firstDetailsTitle.setVisibility(View.GONE);
            registrationView.viewBinding.firstDetailsInput.setVisibility(View.GONE);

            if (registrationView.viewBinding.secondNoButton.isChecked())
                registrationView.viewBinding.submitButton.enable();
        } else {

            // Submit is disabled before the details fields appear, so it stays off while details
            // may be needed.
            registrationView.viewBinding.submitButton.disable();
            registrationView.viewBinding.firstDetailsTitle.setVisibility(View.VISIBLE);
            registrationView.viewBinding.firstDetailsInput.setVisibility(View.VISIBLE);
        }
    }
}
