/*
 * Receives a balance request's outcome: the loaded balances, or the error type.
 */
package com.banking.apigeeconnectionmodule.api;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

public interface BalanceCallback {
    void onBalancesLoaded(ArrayList<WearBalance> accounts);

    void onError(ApigeeConnection.ErrorType errorType);
}
