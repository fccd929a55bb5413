package com.banking.apigeeconnectionmodule.api;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;

/** Receives the outcome of a quick balance transactions request. */
public interface ApigeeTransactionMarker {

    void onTransactionsReceived(ArrayList<Transaction> transactions);

    void onError(ApigeeConnection.ErrorType errorType);
}
