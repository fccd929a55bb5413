/*
 * Declares the two requests a transactions screen makes: loading and opening details.
 */
package app.crypto.transactions;

import android.content.Context;

public interface TransactionsContract {

    void loadTransactions();
    void openTransactionDetails(Context context, String txId, boolean hasVoidedTransaction);
}
