package com.banking.apigeeconnectionmodule.api;

/** Receives the outcome of a quick balance request that returns no data (SUCCESS or the error). */
public interface ErrorListener {

    void onError(ApigeeConnection.ErrorType error);
}
