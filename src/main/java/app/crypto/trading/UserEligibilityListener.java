/*
 * Receives the user's registration configuration model after an eligibility check, or the error
 * when it fails.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.UserRegConfigsModel;

public interface UserEligibilityListener {
    void onUserEligibilitySuccess(UserRegConfigsModel userRegConfigs);
    void onGetUserEligibilityFailure(ErrorResponse errorResponse);
}
