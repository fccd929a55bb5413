/*
 * Receives the confirmed trade's transaction detail or an error, as relayed by
 * CryptoTradingController after a confirm command.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;

public interface CryptoTradeConfirmListener {
    void onPostConfirmCryptoTradeSuccess(CryptoTransactionDetailModel model);
    void onPostConfirmCryptoTradeFailure(ErrorResponse errorResponse);
}
