package app.banking.transactions;

/** Hilt entry point of the fragment component. */
public interface TransactionsCallback {
    void injectReceiptFragment(TransactionsFragment fragment);
}
