/*
 * Carries the outcome of a transfer between two accounts as read-only values put together by the
 * nested Builder. The caller creates a Builder with the source and target account ids, chains the
 * optional setters for balances, payoff amount, regE, fee and status, and calls build to copy them
 * into a new response. Every field is final, so a built response never changes.
 */
package com.banking.bankinglibrary.model.datacontainer;

/** A completed epoxy transfer as the transfer screens keep it (see TransferFragment). */
public class EpoxyTransferResponse {
    private final String fromAccountId;
    private final String toAccountId;
    private final String fromAccountBalance;
    private final String fromAccountAvailableBalance;
    private final String toAccountBalance;
    private final String toAccountAvailableBalance;
    private final String toAcctPayOffAmount;
    private final String regE;
    /**
     * A boxed Double, so null means no fee was supplied, which is distinct from a fee of zero.
     */
    private final Double transferFee;
    private final String transferStatus;

    /**
     * Private, so responses come only from Builder.build; it copies each builder field as it
     * stands at that moment.
     */
    private EpoxyTransferResponse(Builder builder) {
        this.fromAccountId = builder.fromAccountId;
        this.toAccountId = builder.toAccountId;
        this.fromAccountBalance = builder.fromAccountBalance;
        this.fromAccountAvailableBalance = builder.fromAccountAvailableBalance;
        this.toAccountBalance = builder.toAccountBalance;
        this.toAccountAvailableBalance = builder.toAccountAvailableBalance;
        this.toAcctPayOffAmount = builder.toAcctPayOffAmount;
        this.regE = builder.regE;
        this.transferFee = builder.transferFee;
        this.transferStatus = builder.transferStatus;
    }

    public String getFromAccountId() { return fromAccountId; }
    public String getToAccountId() { return toAccountId; }
    public String getFromAccountBalance() { return fromAccountBalance; }
    public String getFromAccountAvailableBalance() { return fromAccountAvailableBalance; }
    public String getToAccountBalance() { return toAccountBalance; }
    public String getToAccountAvailableBalance() { return toAccountAvailableBalance; }
    public String getToAcctPayOffAmount() { return toAcctPayOffAmount; }
    public String getRegE() { return regE; }
    public Double getTransferFee() { return transferFee; }
    public String getTransferStatus() { return transferStatus; }

    /** Builds the response from the two account ids and the optional values. */
    public static class Builder {
        /**
         * The two ids are fixed at construction; every other field stays null unless its setter is
         * called.
         */
        private final String fromAccountId;
        private final String toAccountId;
        private String fromAccountBalance;
        private String fromAccountAvailableBalance;
        private String toAccountBalance;
        private String toAccountAvailableBalance;
        private String toAcctPayOffAmount;
        private String regE;
        private Double transferFee;
        private String transferStatus;

        public Builder(String fromAccountId, String toAccountId) {
            this.fromAccountId = fromAccountId;
            this.toAccountId = toAccountId;
        }

        /**
         * Each setter returns this so calls can be chained; calling one twice keeps the last
         * value.
         */
        public Builder fromAccountBalance(String value) { this.fromAccountBalance = value; return this; }
        public Builder fromAccountAvailableBalance(String value) { this.fromAccountAvailableBalance = value; return this; }
        public Builder toAccountBalance(String value) { this.toAccountBalance = value; return this; }
        public Builder toAccountAvailableBalance(String value) { this.toAccountAvailableBalance = value; return this; }
        public Builder toAcctPayOffAmount(String value) { this.toAcctPayOffAmount = value; return this; }
        public Builder regE(String value) { this.regE = value; return this; }
        public Builder transferFee(Double value) { this.transferFee = value; return this; }
        public Builder transferStatus(String value) { this.transferStatus = value; return this; }

        /**
         * Each call makes a new response from the builder's current values, so the builder can be
         * reused; later setter calls change only the responses built after them.
         */
        public EpoxyTransferResponse build() {
            return new EpoxyTransferResponse(this);
        }
    }
}
