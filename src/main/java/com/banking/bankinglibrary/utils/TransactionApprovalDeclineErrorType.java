package com.banking.bankinglibrary.utils;

/**
 * Why the server refused an approval or a decline, by the error code it sent, and the result code
 * the approvals screen gets for it.
 */
public enum TransactionApprovalDeclineErrorType {
    SELF_APPROVAL_DISABLED("PAYMENTS-APP001", 2003),
    SELF_DECLINE_DISABLED("PAYMENTS-APP002", 2006),
    COMPANY_DECLINE("PAYMENTS-APP003", 2009),
    UNKNOWN(null, 2004);

    private final String code;
    private final int resultCode;

    TransactionApprovalDeclineErrorType(String code, int resultCode) {
        this.code = code;
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public static String codeOf(TransactionApprovalDeclineErrorType type) {
        return type.code;
    }
}
