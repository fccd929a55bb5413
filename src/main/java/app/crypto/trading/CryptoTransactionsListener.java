/*
 * Receives the list of crypto transactions or an error, delivered once before
 * CryptoTradingController detaches it.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;

public interface CryptoTransactionsListener {
    void onGetCryptoTransactionsSuccess(CryptoTransactionsResponseModel model);
    void onGetCryptoTransactionsFailure(ErrorResponse errorResponse);
}
