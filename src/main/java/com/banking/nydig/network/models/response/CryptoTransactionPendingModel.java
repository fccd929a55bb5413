package com.banking.nydig.network.models.response;

/** A quoted, not yet executed order: price, quantity, fees and how long the quote is valid. */
public class CryptoTransactionPendingModel {

    /** The amounts of the quote. */
    public static class Receipt {
        private double fee;
        private double total;

        public double getFee() {
            return fee;
        }

        public double getTotal() {
            return total;
        }
    }

    private String id;
    private double price;
    private double quantity;
    private double totalBeforeFee;
    private double totalAfterFee;
    private int timeToLive;
    private Receipt receipt;

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getTotalBeforeFee() {
        return totalBeforeFee;
    }

    public double getTotalAfterFee() {
        return totalAfterFee;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
