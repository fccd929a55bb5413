package com.banking.bankinglibrary.utils;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;

/**
 * Hands the result of a quick balance save to the screen that asked for it. A result that arrives
 * while no screen waits is kept as the pending result.
 */
public final class QuickBalanceHelper {

    /** The screen waiting for the result. */
    public interface Callback {
        void onSaveResult(ErrorType result);
    }

    /** A result that arrived while no callback was registered. */
    public static final class PendingResult {
        public ErrorType type;
    }

    /** Receives the outcome of a request for a helper. */
    public static class ResponseListener {

        public final QuickBalanceHelper helper;

        public ResponseListener(QuickBalanceHelper helper) {
            this.helper = helper;
        }

        /** Hands the error to the waiting callback, or keeps it as the pending result. */
        public void onError(ErrorType type) {
            if (helper.callback == null) {
                PendingResult pending = new PendingResult();
                pending.type = type;
                helper.pendingResult = pending;
            } else {
                helper.callback.onSaveResult(type);
            }
        }
    }

    public Callback callback;

    public PendingResult pendingResult;
}
