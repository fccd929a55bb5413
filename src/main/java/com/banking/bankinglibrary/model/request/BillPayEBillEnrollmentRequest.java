/*
 * Posts the info object as SimpleXML to the e-bill enrollment address and parses the answer with
 * EBillEnrollmentParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.EBillEnrollmentParser;
import app.net.response.ResponseHandler;

/**
 * Enrolls a payee in e-bills.
 */
public class BillPayEBillEnrollmentRequest extends BillPayBaseRequest {

    public BillPayEBillEnrollmentRequest() {
        // Code 1 is POST.
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.ebill_enrollment_url);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The whole info object becomes the XML body, so its annotations decide what is sent.
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new EBillEnrollmentParser();
    }
}
