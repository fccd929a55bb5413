/*
 * Starts a mobile cash withdrawal from the transaction in the start intent, or stops at once when
 * the intent carries none. It builds a handler for that transaction and publishes the
 * FETCH_AUTH_TOKEN state and an authenticating event. It then hands the token request to the
 * handler, which carries the later steps.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.banking.bankinglibrary.mcw.MCWServiceState;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.common.McwTransactionHelper;
import app.mcw.McwResult;
import app.mcw.McwTransactionHandler;
import events.McwAuthenticatingEvent;
import session.SessionManager;

/**
 * Runs a mobile cash withdrawal: fetches the Apigee OAuth2 token (1070), then McwTransactionHandler
 * initiates the interaction (1071). Progress goes to SessionManager.operationResult and the event bus.
 */
public class MCWService extends Service {

    public static final String KEY_TRANSACTION = "mcwTransactionKey";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MCWTransaction transaction = intent != null
                ? (MCWTransaction) intent.getSerializableExtra(KEY_TRANSACTION) : null;
        if (transaction == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        McwTransactionHandler handler = new McwTransactionHandler(Utils.getInstance(), null,
                transaction, new McwTransactionHelper());

        // The state and the event go out before the request starts, so observers see the
        // authenticating stage first.
        SessionManager.getInstance().operationResult = new McwResult(null, MCWServiceState.FETCH_AUTH_TOKEN);
        Utils.getInstance().post(new McwAuthenticatingEvent());

        OAuth2TokenExchangeInfoObj infoObj = new OAuth2TokenExchangeInfoObj();
        infoObj.setTransaction(transaction);
        handler.startRequest(infoObj);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
