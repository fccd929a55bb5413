/*
 * Maps a transactionHistory element onto its account id, its sort order and a list of HistoryItem
 * entries.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** One page of transaction history from the XML gateway (request 1003). */
@Root(name = "transactionHistory", strict = false)
public class TransactionHistoryContainer extends BaseDataContainer {
    @Element(required = false) private String accountId;
    @Element(required = false) private String sortOrder;
    /**
     * Inline, so each transaction element sits directly under transactionHistory. sortOrder is
     * only read, never applied to this list.
     */
    @ElementList(entry = "transaction", inline = true, required = false) private List<HistoryItem> transactions = new ArrayList<>();

    public String getAccountId() { return accountId; }
    public String getSortOrder() { return sortOrder; }
    /**
     * A null list yields a fresh empty list that is not stored, so callers can iterate without a
     * null check.
     */
    public List<HistoryItem> getTransactions() { return transactions == null ? new ArrayList<>() : transactions; }
}
