/*
 * Receives the pending transaction created when a trade is initiated, or an error;
 * CryptoTradingController relays both outcomes here.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel;

public interface CryptoTradeInitiateListener {
    void onPostInitiateCryptoTradeSuccess(CryptoTransactionPendingModel model);
    void onPostInitiateCryptoTradeFailure(ErrorResponse errorResponse);
}
