package app.account;

import com.banking.nydig.flow.transactiondetail.controller.CryptoTransactionDetailController;

/** Hilt entry point of the activity component. */
public interface AccountCallback {
    void injectCryptoTransactionDetailController(CryptoTransactionDetailController controller);
}
