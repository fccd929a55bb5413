package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Receives the outcome of a Wear accounts request: the balances data item, or the error.
 */
public interface ApigeeMarker {
    void onResult(DataMap balances);

    void onError(ApigeeConnection.ErrorType errorType);
}
