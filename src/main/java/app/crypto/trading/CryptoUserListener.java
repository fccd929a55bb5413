/*
 * Signals a fetched crypto user, stored in AppConfig.cryptoUser, or an error.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;

public interface CryptoUserListener {
    void onCryptoUserSuccess();
    void onGetCryptoUserFailure(ErrorResponse response);
}
