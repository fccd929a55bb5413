package com.banking.nydig.network.models.response;

/** A checking account the user may trade crypto from or into. */
public class CheckingAccountsModel {

    private String accountId;
    private String accountName;
    private String accountNumber;
    private double availableBalance;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }
}
