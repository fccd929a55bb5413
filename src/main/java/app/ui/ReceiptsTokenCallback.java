/*
 * Relays a token request's outcome to the provider listener: a result equal to the token
 * originally passed, or a cancel, reports failure and shows the handler fragment's error state;
 * any other non-null token is handed on.
 */
package app.ui;

import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment;
import com.getsensibill.tokenprovider.TokenProvider;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiptsTokenCallback implements ResultCallback {
    public final ReceiptsActivity activity;
    /**
     * The token given to provideTokenReplacement before any fallback; null when none was passed,
     * in which case no result counts as a repeat.
     */
    public final String token;
    public final TokenProvider.OnTokenProviderListener listener;

    public ReceiptsTokenCallback(String token, TokenProvider.OnTokenProviderListener listener, ReceiptsActivity activity) {
        this.token = token;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onResult(String receivedToken) {
        String passedToken = this.token;
        // Getting back the same token that was rejected counts as a failure
        if (passedToken != null && passedToken.equals(receivedToken)) {
            this.listener.onFailed("Failed to receive token.");
            ReceiptsHandlerFragment receiptsHandlerFragment2 = this.activity.receiptsHandlerFragment;
            if (receiptsHandlerFragment2 != null) {
                receiptsHandlerFragment2.showErrorState();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("receiptsHandlerFragment");
                throw null;
            }
        } else if (receivedToken != null) {
            this.listener.onTokenProvided(receivedToken);
        }
    }

    @Override
    public final void onCancel() {
        this.listener.onFailed("Failed to receive token.");
        AppLogger.INSTANCE.log("Token failure");
        ReceiptsHandlerFragment receiptsHandlerFragment = this.activity.receiptsHandlerFragment;
        if (receiptsHandlerFragment != null) {
            receiptsHandlerFragment.showErrorState();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("receiptsHandlerFragment");
            throw null;
        }
    }
}
