package app.checkout;

import com.banking.nydig.flow.tradeconfirm.controller.CryptoTradeConfirmController;

/** Hilt entry point of the activity component. */
public interface CheckoutCallback {
    void injectCryptoTradeConfirmController(CryptoTradeConfirmController controller);
}
