/*
 * Gathers the lookup keys for one check image: user, account, image identifier, transaction date,
 * check number and the account id type. Construction only sets the request code; every field
 * starts null and is filled by its own setter, in any order.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Reads the image of a cleared check (request 1024). */
public class CheckImageInfoObj extends BaseInfoObj {

    private String userId;

    private String accountId;

    private String checkImageIdentifier;

    /**
     * Kept as a String; no date format is parsed or checked in this class.
     */
    private String transactionDate;

    private String checkNumber;

    /**
     * Name used as it stands; its getter and setter share the same spelling.
     */
    private String accoutIdType;

    public CheckImageInfoObj() {
        setRequestType(1024);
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

    public String getCheckImageIdentifier() {
        return checkImageIdentifier;
    }

    public void setCheckImageIdentifier(String checkImageIdentifier) {
        this.checkImageIdentifier = checkImageIdentifier;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public String getAccoutIdType() {
        return accoutIdType;
    }

    public void setAccoutIdType(String accoutIdType) {
        this.accoutIdType = accoutIdType;
    }
}
