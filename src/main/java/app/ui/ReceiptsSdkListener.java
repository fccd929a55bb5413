/*
 * Reports the receipts SDK's startup outcome back to the ReceiptsActivity: success logs and shows
 * the SDK fragment, while failure logs the error's name and puts the handler fragment into its
 * error state.
 */
package app.ui;

import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment;
import com.getsensibill.core.LoginError;
import com.getsensibill.core.SDKStartup;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ReceiptsSdkListener implements SDKStartup {
    public final ReceiptsActivity activity;

    public ReceiptsSdkListener(ReceiptsActivity receiptsActivity) {
        this.activity = receiptsActivity;
    }

    @Override
    public final void onSDKFailed(LoginError loginError, String str) {
        Intrinsics.checkNotNullParameter(loginError, "loginError");
        Intrinsics.checkNotNullParameter(str, "s");
        AppLogger.INSTANCE.log("SDK failed ".concat(loginError.name()));
        ReceiptsHandlerFragment receiptsHandlerFragment = this.activity.receiptsHandlerFragment;
        if (receiptsHandlerFragment != null) {
            receiptsHandlerFragment.showErrorState();
        } else {
            // Throws UninitializedPropertyAccessException when the handler fragment was never set,
            // so no error state is shown; the throw null after it is not reached.
            Intrinsics.throwUninitializedPropertyAccessException("receiptsHandlerFragment");
            throw null;
        }
    }

    @Override
    public final void onSDKStarted() {
        AppLogger.INSTANCE.log("SDK started");
        this.activity.showSensibillFragment();
    }
}
