/*
 * A pair of callbacks for a transactions request: onError receives the error response and
 * onSuccess the parsed transactions.
 */
package app.crypto.transactions2;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel;

public interface TransactionsResponseListener {
    void onError(ErrorResponse errorResponse);

    void onSuccess(CryptoTransactionsResponseModel response);
}
