package data;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel;

/** Receives the account preferences configuration. */
public interface AccountPreferencesCallback {
    void onConfigurationLoaded(AccountPreferencesConfigurationResponseModel model);

    void onConfigurationFailure(ErrorResponse error);
}
