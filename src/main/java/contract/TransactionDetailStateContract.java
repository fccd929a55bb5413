package contract;

import com.banking.nydig.flow.transactiondetail.TransactionDetailItem;

/** States the crypto transaction detail screen can show. */
public interface TransactionDetailStateContract {
    void showLoading();

    void hideLoading();

    void showServerError();

    void showTransactionError();

    void showTransactionDetail(TransactionDetailItem data);
}
