/*
 * Holds one transaction's receipt data behind read-only getters. Side, status and creation time
 * are text; quantity, unit price, fee, subtotal, tax and total are doubles; the holder's name,
 * phone, address and checking account complete it. It implements Serializable, so it can be
 * written with Java serialization.
 */
package com.banking.nydig.network.models.response;

import java.io.Serializable;

/** One executed crypto transaction with its receipt. */
public class CryptoTransactionDetailModel implements Serializable {

    /**
     * Fixed version id. Java serialization refuses to read back stored objects whose id differs,
     * so keep it when changing fields.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String side;
    private String status;
    private String created;
    private double quantity;
    private double unitPrice;
    private double fee;
    private double subtotal;
    private double tax;
    private double total;
    private String accountHolderName;
    private String accountHolderPhoneNumber;
    /**
     * Address also implements Serializable, which serializing this model requires whenever an
     * address is set.
     */
    private Address accountHolderAddress;
    private String checkingAccountNumber;
    private String receiptId;

    public String getId() {
        return id;
    }

    public String getSide() {
        return side;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getFee() {
        return fee;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getTax() {
        return tax;
    }

    public double getTotal() {
        return total;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountHolderPhoneNumber() {
        return accountHolderPhoneNumber;
    }

    public Address getAccountHolderAddress() {
        return accountHolderAddress;
    }

    public String getCheckingAccountNumber() {
        return checkingAccountNumber;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
