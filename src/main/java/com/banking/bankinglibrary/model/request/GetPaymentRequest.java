/*
 * Builds a bill-pay request with method type 2 that fetches a single payment by id. It passes the
 * payment id from the attached GetPaymentInfoObj into the URL, and the reply goes to a new
 * EditPaymentResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.EditPaymentResponseHandler;
import app.net.response.ResponseHandler;

public class GetPaymentRequest extends BillPayBaseRequest {

    public GetPaymentRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new EditPaymentResponseHandler();
    }

    @Override
    public String getURL() {
        // Requires mBaseInfoObj to be a GetPaymentInfoObj. The id is formatted into
        // get_payment_url and appended to mStrBaseUrl.
        GetPaymentInfoObj getPaymentInfo = (GetPaymentInfoObj) mBaseInfoObj;
        return new StringBuilder(mStrBaseUrl).append(Utils.getFormattedString(R.string.get_payment_url, getPaymentInfo.getPaymentId())).toString();
    }

}
