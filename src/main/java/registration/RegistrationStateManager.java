/*
 * Receives the crypto registration flow's results: the widget model, the eligibility and
 * user-creation responses, and calls to show or hide loading. Implementations decide how each
 * reaches the screen.
 */
package registration;

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.registration.models.UserEligibilityResponse;

/** State of the crypto registration screen. */
public interface RegistrationStateManager {
    void setRegistrationWidgetModel(RegistrationWidgetModel model);

    void postUserEligibilityResponse(UserEligibilityResponse response);

    void postCreateCryptoUserResponse(CreateCryptoUserResponse response);

    void showLoading();

    void hideLoading();
}
