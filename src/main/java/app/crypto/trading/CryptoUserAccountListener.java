/*
 * Receives the crypto user account model or an error; CryptoUserController stores the account in
 * AppConfig before calling success.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel;

public interface CryptoUserAccountListener {
    void onUserAccountSuccess(CryptoUserAccountResponseModel response);
    void onUserAccountFailure(ErrorResponse errorResponse);
}
