/*
 * Builds the call that loads one e-bill and hands the reply to BillPayEBillParser. The e-bill id
 * is read from the request bean when the URL is built, so the URL carries everything and there is
 * no body.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.BillPayEBillParser;
import app.net.response.ResponseHandler;

/**
 * Loads one e-bill.
 */
public class BillPayGetEBillRequest extends BillPayBaseRequest {

    public BillPayGetEBillRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // mBaseInfoObj must be a BillPayGetEBillInfoObj, or this cast throws ClassCastException.
        // Its e-bill id is the only format argument given to the resource.
        return mStrBaseUrl + Utils.getFormattedString(R.string.view_ebill_url, ((BillPayGetEBillInfoObj) mBaseInfoObj).getEBillId());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayEBillParser();
    }
}
