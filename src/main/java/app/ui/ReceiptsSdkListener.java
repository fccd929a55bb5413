package app.ui;

import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment;
import com.getsensibill.core.LoginError;
import com.getsensibill.core.SDKStartup;

import logging.AppLogger;
import ph.f_2;

public final class ReceiptsSdkListener implements SDKStartup {
    public final ReceiptsActivity activity;

    public ReceiptsSdkListener(ReceiptsActivity receiptsActivity) {
        this.activity = receiptsActivity;
    }

    @Override
    public final void onSDKFailed(LoginError loginError, String str) {
        f_2.g(loginError, "loginError");
        f_2.g(str, "s");
        AppLogger.INSTANCE.log("SDK failed ".concat(loginError.name()));
        ReceiptsHandlerFragment receiptsHandlerFragment = this.activity.receiptsHandlerFragment;
        if (receiptsHandlerFragment != null) {
            receiptsHandlerFragment.showErrorState();
        } else {
            f_2.m("receiptsHandlerFragment");
            throw null;
        }
    }

    @Override
    public final void onSDKStarted() {
        AppLogger.INSTANCE.log("SDK started");
        this.activity.showSensibillFragment();
    }
}
