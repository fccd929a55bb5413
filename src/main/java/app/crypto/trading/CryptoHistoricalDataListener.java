/*
 * Receives historical crypto data or an error; CryptoTradingController forwards its
 * historical-data command results here.
 */
package app.crypto.trading;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel;

public interface CryptoHistoricalDataListener {
    void onHistoricalDataSuccess(CryptoHistoricalDataResponseModel model);
    void onHistoricalDataFailure(ErrorResponse errorResponse);
}
