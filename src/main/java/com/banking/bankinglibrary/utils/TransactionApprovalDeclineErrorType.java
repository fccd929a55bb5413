package com.banking.bankinglibrary.utils;

/** Why the server refused an approval or a decline, by the error code it sent. */
public enum TransactionApprovalDeclineErrorType {
    SELF_APPROVAL_DISABLED("PAYMENTS-APP001"),
    SELF_DECLINE_DISABLED("PAYMENTS-APP002"),
    COMPANY_DECLINE("PAYMENTS-APP003"),
    UNKNOWN(null);

    private final String code;

    TransactionApprovalDeclineErrorType(String code) {
        this.code = code;
    }

    public static String codeOf(TransactionApprovalDeclineErrorType type) {
        return type.code;
    }
}
