/*
 * Gathers the lookup keys for one deposit slip image: user, account, image identifier, transaction
 * date and account id type. Construction only sets the request code; every field starts null and
 * is filled by its own setter, in any order.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Reads the image of a deposit slip (request 1102). */
public class DepositSlipImageInfoObj extends BaseInfoObj {

    private String userId;

    private String accountId;

    /**
     * Identifies the image itself, separate from the account and date keys.
     */
    private String depositImageIdentifier;

    /**
     * Kept as a String; no date format is parsed or checked in this class.
     */
    private String transactionDate;

    private String accountIdType;

    public DepositSlipImageInfoObj() {
        setRequestType(1102);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDepositImageIdentifier() {
        return depositImageIdentifier;
    }

    public void setDepositImageIdentifier(String depositImageIdentifier) {
        this.depositImageIdentifier = depositImageIdentifier;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getAccountIdType() {
        return accountIdType;
    }

    public void setAccountIdType(String accountIdType) {
        this.accountIdType = accountIdType;
    }
}
