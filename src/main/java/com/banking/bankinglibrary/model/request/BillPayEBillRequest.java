/*
 * Sends a GET to the e-bills address; the request type of the info object picks the parser that
 * reads the answer.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.BillPayUnpaidBillsResponseHandler;
import app.net.response.EBillsParser;
import app.net.response.ResponseHandler;

/**
 * Lists e-bills. Type 1079 reads the e-bills of the queried payees, type 1085 the unpaid bills.
 */
public class BillPayEBillRequest extends BillPayBaseRequest {

    public BillPayEBillRequest() {
        // Code 2 is GET; the URL has no arguments from the info object.
        setMethodType(2);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.ebills_url);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        // Only type 1085 gets the unpaid-bills handler; every other value, including 0 when no
        // info object is set, falls to EBillsParser.
        if (getRequestType() == 1085) {
            return new BillPayUnpaidBillsResponseHandler();
        }
        return new EBillsParser();
    }
}
