/*
 * Callback pair reporting whether a configuration step succeeded or failed.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;

public interface ConfigurationListener {
    void onConfigurationSuccess();
    void onConfigurationFailure(ErrorResponse errorResponse);
}
