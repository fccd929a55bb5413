/*
 * Builds the call that files an e-bill. The URL is the base URL plus a fixed resource with no
 * arguments, the request bean is serialized as the body, and the reply goes to the shared bill-pay
 * base parser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.BillPayBaseParser;
import app.net.response.ResponseHandler;

/**
 * Files (marks paid or dismisses) an e-bill.
 */
public class BillPayFileEBillRequest extends BillPayBaseRequest {

    public BillPayFileEBillRequest() {
        // Method type 4 is the same code that P2PContactPutRequest and PRMarkOfferServedRequest
        // use.
        setMethodType(4);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.file_ebill_url);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayBaseParser();
    }
}
