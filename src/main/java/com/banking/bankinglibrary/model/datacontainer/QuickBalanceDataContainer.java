/*
 * Holds the state of one quick balance row: a WearBalance, a list of Transaction items and three
 * independent boolean flags. Callers set all of it through plain setters, since nothing here is
 * parsed from XML. No flag is derived from another, so keeping them consistent is the caller's
 * job.
 */
package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

/** One row of the quick balance list: the account's balance, its loaded transactions and the row's display flags. */
public class QuickBalanceDataContainer {

    /**
     * Null until setmQuickBalanceData is called; the getter returns it as is.
     */
    private WearBalance mQuickBalanceData;

    /**
     * Null until a list is set. The setter stores the caller's list itself, so later changes to
     * that list show through the getter.
     */
    private ArrayList<Transaction> mTransactionList;

    /**
     * All three flags start false, the Java default for boolean fields, and change only through
     * their setters.
     */
    private boolean showTransactions;

    private boolean hideTransactionsLink;

    private boolean showTransactionError;

    public WearBalance getmQuickBalanceData() {
        return mQuickBalanceData;
    }

    public void setmQuickBalanceData(WearBalance quickBalanceData) {
        this.mQuickBalanceData = quickBalanceData;
    }

    public ArrayList<Transaction> getmTransactionList() {
        return mTransactionList;
    }

    public void setmTransactionList(ArrayList<Transaction> transactionList) {
        this.mTransactionList = transactionList;
    }

    /** True while the row's transactions are being loaded. */
    public boolean isShowTransactions() {
        return showTransactions;
    }

    public void setShowTransactions(boolean showTransactions) {
        this.showTransactions = showTransactions;
    }

    public boolean isHideTransactionsLink() {
        return hideTransactionsLink;
    }

    public void setHideTransactionsLink(boolean hideTransactionsLink) {
        this.hideTransactionsLink = hideTransactionsLink;
    }

    public boolean isShowTransactionError() {
        return showTransactionError;
    }

    public void setShowTransactionError(boolean showTransactionError) {
        this.showTransactionError = showTransactionError;
    }
}
