/*
 * Carries the refusal reason as errorType; the message is the type's name, or "null" when built
 * with null, since String.valueOf handles it.
 */
package com.banking.bankinglibrary.utils;

/** An approval or decline the server refused. */
public class TransactionApprovalDeclineException extends Exception {

    private final TransactionApprovalDeclineErrorType errorType;

    public TransactionApprovalDeclineException(TransactionApprovalDeclineErrorType errorType) {
        super(String.valueOf(errorType));
        this.errorType = errorType;
    }

    public TransactionApprovalDeclineErrorType getErrorType() {
        return errorType;
    }
}
