package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.WearBalance;

/** Receives the outcome of a quick balance accounts request. */
public interface BalanceListener {

    void onBalances(ArrayList<WearBalance> balances);

    void onBalanceError(ApigeeConnection.ErrorType error);
}
