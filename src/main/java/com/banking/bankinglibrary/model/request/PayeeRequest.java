/*
 * Lists bill-pay payees with no body. The URL comes from a fixed resource with no arguments, so no
 * customer id appears in it, and PayeeParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.PayeeParser;
import app.net.response.ResponseHandler;

/**
 * Lists the customer's bill pay payees.
 */
public class PayeeRequest extends BillPayBaseRequest {

    public PayeeRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // getFormattedString receives no format arguments here; only the resource itself is
        // appended to the base URL.
        return mStrBaseUrl + Utils.getFormattedString(R.string.payees_url);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new PayeeParser();
    }
}
