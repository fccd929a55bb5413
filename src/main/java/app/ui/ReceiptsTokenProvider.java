/*
 * Answers the receipts SDK's token-replacement request by storing a ReceiptsTokenCallback on the
 * activity and asking the handler fragment to fetch a token, using the passed token or, when that
 * is null, the stored RECEIPT_ACCESS_TOKEN preference.
 */
package app.ui;

import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj;
import com.getsensibill.tokenprovider.TokenProvider;

import app.common.PreferenceStore;
import kotlin.jvm.internal.Intrinsics;
import app.p2p.screens.BaseFragment;

public final class ReceiptsTokenProvider implements TokenProvider {
    public final ReceiptsActivity activity;

    public ReceiptsTokenProvider(ReceiptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void provideTokenReplacement(String accessToken, String userIdentifier, TokenProvider.OnTokenProviderListener onTokenProviderListener) {
        Intrinsics.checkNotNullParameter(userIdentifier, "userIdentifier");
        Intrinsics.checkNotNullParameter(onTokenProviderListener, "listener");
        ReceiptsActivity receiptsActivity = this.activity;
        // Built before the fallback below, so the callback keeps the caller's token, possibly
        // null, for its repeat check; it is assigned before the request starts.
        receiptsActivity.tokenListener = new ReceiptsTokenCallback(accessToken, onTokenProviderListener, receiptsActivity);
        // Fall back to the stored token when none was passed in
        if (accessToken == null) {
            accessToken = PreferenceStore.getString("RECEIPT_ACCESS_TOKEN", null);
        }
        BaseFragment baseFragment = receiptsActivity.receiptsHandlerFragment;
        if (baseFragment != null) {
            // If neither the argument nor the preference holds a token, the request is still made
            // with null.
            baseFragment.startRequestOrRetry(new IntegrationUserTokenInfoObj(accessToken), false);
        } else {
            // Without a handler fragment, throw null raises a NullPointerException if Intrinsics.throwUninitializedPropertyAccessException
            // returns.
            Intrinsics.throwUninitializedPropertyAccessException("receiptsHandlerFragment");
            throw null;
        }
    }
}
