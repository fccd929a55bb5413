/*
 * Wraps the transfer result in a single transferResponse object. The outer getter returns null
 * when that object is absent, so callers check it before reading the inner getters, which also
 * pass nulls through unchanged.
 */
package com.banking.core.models.response;

/** Result of POST v1/epoxy/transfers (or the test transfer that quotes the fee). */
public class TransferResponseModel {
    private TransferResponse transferResponse;

    public TransferResponse getTransferResponse() {
        return transferResponse;
    }

    /** Status, Reg E text, fee and balances after a transfer. */
    public static class TransferResponse {
        private String fromAccountId;
        private String toAccountId;
        /**
         * The balances and the payoff amount are kept as strings; nothing here parses or formats
         * them.
         */
        private String fromAccountBalance;
        private String fromAccountAvailableBalance;
        private String toAccountBalance;
        private String toAccountAvailableBalance;
        private String toAcctPayOffAmount;
        private String regE;
        /**
         * A boxed Double, so a missing fee reads as null, and unboxing that into a double throws
         * NullPointerException.
         */
        private Double transferFee;
        private String transferStatus;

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
    }
}
