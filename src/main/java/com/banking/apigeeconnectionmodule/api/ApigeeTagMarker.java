package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Receives the outcome of a Wear transactions request: the transactions data item, or the error.
 */
public interface ApigeeTagMarker {
    void onTransactionReceived(DataMap transactions);

    void onFailure(ApigeeConnection.ErrorType errorType);
}
