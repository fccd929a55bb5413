/*
 * Schedules a bill payment by sending the serialized bean to the scheduled bill payment URL, and
 * EditPaymentResponseHandler reads the reply. ScheduledBillRequest reads that same URL with method
 * type 2 and no body.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.EditPaymentResponseHandler;
import app.net.response.ResponseHandler;

/**
 * Schedules a bill payment; the answer is the payment confirmation.
 */
public class SchedulePaymentRequest extends BillPayBaseRequest {

    public SchedulePaymentRequest() {
        // Method type 1 and the body are what distinguish this call from the list call on the same
        // resource.
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.scheduled_bill_payment_url);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new EditPaymentResponseHandler();
    }
}
