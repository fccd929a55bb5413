/*
 * Lists scheduled bill payments with no body from the fixed scheduled_bill_payment_url, which
 * SchedulePaymentRequest also uses to create payments. ScheduledBillResponseHandler reads the
 * reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ResponseHandler;
import app.net.response.ScheduledBillResponseHandler;

/**
 * Lists the scheduled bill payments.
 */
public class ScheduledBillRequest extends BillPayBaseRequest {

    public ScheduledBillRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // This resource is shared with the create call, so editing it changes that call's URL too.
        return mStrBaseUrl + Utils.getFormattedString(R.string.scheduled_bill_payment_url);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new ScheduledBillResponseHandler();
    }
}
