/*
 * Signals user creation or its error; the new user is kept in AppConfig.cryptoUser.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;

public interface CryptoUserCreateListener {
    void onCryptoUserCreated();
    void onPostCreateCryptoUserFailure(ErrorResponse response);
}
