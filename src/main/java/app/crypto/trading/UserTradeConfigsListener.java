/*
 * Receives the user's trade configuration model, or the error when fetching it fails.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;

public interface UserTradeConfigsListener {
    void onTradeConfigsSuccess(UserTradeConfigsModel configs);
    void onTradeConfigsFailure(ErrorResponse error);
}
