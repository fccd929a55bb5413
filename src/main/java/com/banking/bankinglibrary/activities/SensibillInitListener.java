/*
 * Receives the result of starting the Sensibill SDK. On failure it only logs. On success it sends
 * the SDK's transaction data to the given receipts activity and starts the SDK with the stored
 * token.
 */
package com.banking.bankinglibrary.activities;

import com.getsensibill.core.SDKInitializeListener;
import com.getsensibill.core.SensibillSDK;
import com.getsensibill.core.TransactionDataObserver;

import logging.AppLogger;
import app.ui.ReceiptsSdkListener;

public final class SensibillInitListener implements SDKInitializeListener {
    public final ReceiptsActivity activity;
    public final String token;

    public SensibillInitListener(ReceiptsActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void onInitializationFailed() {
        AppLogger.logger.log("Failed to start Sensibill SDK");
    }

    @Override
    public final void onInitialized() {
        AppLogger.Logger logger = AppLogger.logger;
        logger.log("Sensibill SDK initialised");

        SensibillSDK sdk = SensibillSDK.INSTANCE;
        // Forward transaction data from the SDK to the receipts screen.
        sdk.addTransactionDataObserver(TransactionDataObserver.Companion.fromLambda(new TransactionObserver(activity)));
        // Without a token the transaction observer is still added, but the SDK is not started.
        if (token != null) {
            logger.log("Starting SDK...");
            sdk.start(token, new ReceiptsSdkListener(activity));
        }
    }
}
