/*
 * Carries one page of transactions together with the account id, date range and sort order
 * reported with it. All fields are set once in the constructor and never change.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy;

import java.util.ArrayList;
import java.util.List;

/** One page of transaction history from the epoxy service. */
public class EpoxyTransactionHistoryResponse {
    private final String accountId;
    private final String startDate;
    private final String endDate;
    private final String sortOrder;
    private final List<HistoryItem> transactions;

    public EpoxyTransactionHistoryResponse(String accountId, String startDate, String endDate, String sortOrder,
                                           List<HistoryItem> transactions) {
        this.accountId = accountId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sortOrder = sortOrder;
        // A null list becomes an empty ArrayList, so getTransactions never returns null and
        // TransactionHistoryHandler.addPage can call addAll and isEmpty on it directly. A non-null
        // list is kept as given, not copied.
        this.transactions = transactions == null ? new ArrayList<>() : transactions;
    }

    public String getAccountId() { return accountId; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getSortOrder() { return sortOrder; }
    public List<HistoryItem> getTransactions() { return transactions; }
}
