/*
 * Holds the crypto user's id, status and account list behind read-only getters.
 */
package com.banking.nydig.network.models.response;

import java.util.List;

/** The crypto user of the customer and its accounts. */
public class CryptoUserResponseModel {
    private String id;
    private String status;
    private List<Account> accounts;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * toString shows only the id and status, leaving out the account list.
     */
    @Override
    public String toString() {
        return "CryptoUserResponseModel{id=" + id + ", status=" + status + "}";
    }
}
