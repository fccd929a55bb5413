/*
 * Sends a GET for one payee's expedited delivery options and parses them with
 * ExpeditedPaymentOptionsParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ExpeditedPaymentOptionsParser;
import app.net.response.ResponseHandler;

/**
 * Lists the expedited delivery options of a payee.
 */
public class BillPayExpeditedOptionsRequest extends BillPayBaseRequest {

    public BillPayExpeditedOptionsRequest() {
        // Code 2 is GET, and there is no body.
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // The payee id comes from the info object, which must be a BillPayExpeditedOptionsInfoObj
        // for this cast to succeed.
        return mStrBaseUrl + Utils.getFormattedString(R.string.expedited_options_url, ((BillPayExpeditedOptionsInfoObj) mBaseInfoObj).getPayeeId());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new ExpeditedPaymentOptionsParser();
    }
}
