package com.banking.apigeeconnectionmodule.api;

import app.common.PreferenceStore;

/**
 * Receives the outcome of a quick balance token request. A received token is stored as the quick
 * balance token; a failed request counts as a failure of the whole request.
 */
public interface ApigeeRequestMarker {
    void onFailure();

    default void onTokenReceived(String token) {
        PreferenceStore.putString("qb_oauth_token", token);
    }

    default void onTokenFailure() {
        onFailure();
    }
}
