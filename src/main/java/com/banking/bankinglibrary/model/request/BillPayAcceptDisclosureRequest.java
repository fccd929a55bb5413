/*
 * Posts the data of a BillPayDisclosureAcceptInfoObj as SimpleXML to the disclosures address and
 * reads the status with AcceptDisclosureStatusParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.AcceptDisclosureStatusParser;
import app.net.response.ResponseHandler;

/**
 * Accepts the bill pay disclosure.
 */
public class BillPayAcceptDisclosureRequest extends BillPayBaseRequest {

    public BillPayAcceptDisclosureRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        // The same address that BillPayDisclosuresRequest reads with GET; here POST accepts.
        return mStrBaseUrl + Utils.getFormattedString(R.string.billpay_disclosures_url);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Serializes only getData(), not the info object around it, so mBaseInfoObj must be a
        // BillPayDisclosureAcceptInfoObj.
        return serialize(((com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj) mBaseInfoObj).getData());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new AcceptDisclosureStatusParser();
    }
}
