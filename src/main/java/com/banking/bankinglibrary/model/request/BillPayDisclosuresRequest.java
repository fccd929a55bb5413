/*
 * Sends a GET to the bill-pay disclosures address and parses the list with
 * BillPayDisclosuresParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.BillPayDisclosuresParser;
import app.net.response.ResponseHandler;

/**
 * Lists the bill pay disclosures to accept.
 */
public class BillPayDisclosuresRequest extends BillPayBaseRequest {

    public BillPayDisclosuresRequest() {
        // Code 2 is GET; the same URL with POST accepts a disclosure.
        setMethodType(2);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.billpay_disclosures_url);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayDisclosuresParser();
    }
}
