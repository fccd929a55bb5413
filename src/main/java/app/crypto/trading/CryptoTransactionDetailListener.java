/*
 * Receives one crypto transaction's detail or an error; CryptoTradingController calls it at most
 * once before detaching it.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.CryptoTransactionDetailModel;

public interface CryptoTransactionDetailListener {
    void onGetCryptoTransactionSuccess(CryptoTransactionDetailModel model);
    void onGetCryptoTransactionFailure(ErrorResponse errorResponse);
}
