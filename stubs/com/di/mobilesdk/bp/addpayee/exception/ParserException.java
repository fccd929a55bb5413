// Stand-in for the DI mobile SDK bill-pay add-payee module: XML that could not be read or written.
package com.di.mobilesdk.bp.addpayee.exception;

import com.di.mobilesdk.exceptions.DIException;

public class ParserException extends DIException {
    private static final long serialVersionUID = 1L;

    public ParserException(Exception e) {
        super(e);
    }
}
