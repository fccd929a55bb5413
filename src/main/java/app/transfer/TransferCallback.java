package app.transfer;

import com.banking.nydig.flow.trade.controller.CryptoTradeController;

/** Hilt entry point of the activity component. */
public interface TransferCallback {
    void injectCryptoTradeController(CryptoTradeController controller);
}
