package com.banking.bankinglibrary.model.JSON;

import java.util.ArrayList;
import java.util.List;

import di.com.commonmodule.datacontainers.WearBalance;

/** Body of the quick balance sort order request: the accounts in the order the user chose. */
public class QuickBalanceAccountOrder {

    /** One account's place in the list and whether it shows in quick balance. */
    public static class AccountOrder {
        private final String accountId;
        private final int order;
        private final boolean quickBalanceEnabled;

        public AccountOrder(String accountId, int order, boolean quickBalanceEnabled) {
            this.accountId = accountId;
            this.order = order;
            this.quickBalanceEnabled = quickBalanceEnabled;
        }
    }

    private final List<AccountOrder> accounts = new ArrayList<>();

    /** Appends the balances in their list order, numbering them after the accounts already added. */
    public void addAccounts(List<WearBalance> balances) {
        if (balances == null) {
            return;
        }
        for (WearBalance balance : balances) {
            accounts.add(new AccountOrder(balance.getId(), accounts.size() + 1, balance.isQuickBalanceEnabled()));
        }
    }
}
