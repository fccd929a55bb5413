// Stand-in for the DI mobile SDK bill-pay add-payee module: a response that does not belong to the request (its intuit_tid differs).
package com.di.mobilesdk.bp.addpayee.exception;

public class CrossTalkException extends Exception {
    private static final long serialVersionUID = 1L;

    public CrossTalkException() {
        super("Response does not match the request");
    }
}
