// Stand-in for the DI mobile SDK bill-pay add-payee module: which call an error came from.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public enum ErrorType {
    MERCHANT_SEARCH_RESPONSE, ADD_PAYEE_RESPONSE, ADD_PAYEE_ERROR
}
