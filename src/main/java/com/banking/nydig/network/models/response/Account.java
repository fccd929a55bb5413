/*
 * Holds one crypto account behind read-only getters. Id, asset symbol and status are text; balance
 * and quantity are doubles that read 0 when no value was set.
 */
package com.banking.nydig.network.models.response;

/** A crypto account of the user. */
public class Account {
    private String id;
    private String assetSymbol;
    private String status;
    private double balance;
    private double quantity;

    public String getId() {
        return id;
    }

    public String getAssetSymbol() {
        return assetSymbol;
    }

    public String getStatus() {
        return status;
    }

    public double getBalance() {
        return balance;
    }

    public double getQuantity() {
        return quantity;
    }
}
