package com.banking.apigeeconnectionmodule.api;

/** Receives the transactions of one quick balance account; a failure is shown by {@link #showError}. */
public interface TransactionCallback extends ApigeeTransactionMarker {

    void showError(ApigeeConnection.ErrorType errorType);

    @Override
    default void onError(ApigeeConnection.ErrorType errorType) {
        showError(errorType);
    }
}
