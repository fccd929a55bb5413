/*
 * Clickable span that swaps the registration disclaimer text for the model's long signup
 * disclaimer.
 */
package registration;

import android.text.style.ClickableSpan;
import android.view.View;

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/**
 * {@link ClickableSpan} that replaces the disclaimer text with the long signup disclaimer.
 */
public final class DisclaimerClickableSpan extends ClickableSpan {

    public final CryptoRegistrationView registrationView;

    public DisclaimerClickableSpan(CryptoRegistrationView registrationView) {
        this.registrationView = registrationView;
    }

    @Override
    public void onClick(View widget) {
        RegistrationWidgetModel model = this.registrationView.registrationWidgetModel;
        // With no model loaded, the text is set to null, which clears the disclaimer instead of
        // keeping the short text.
        this.registrationView.viewBinding.disclaimerText.setText(model != null ? model.getSignupDisclaimerLong() : null);
    }
}
