/*
 * Wraps the list of trade summaries. The getter returns the list itself, which stays null if none
 * was set.
 */
package com.banking.nydig.network.models.response;

import java.util.List;

/** The user's crypto trades. */
public class CryptoTransactionsResponseModel {

    private List<CryptoTransactionSummaryModel> transactions;

    public List<CryptoTransactionSummaryModel> getTransactions() {
        return transactions;
    }
}
