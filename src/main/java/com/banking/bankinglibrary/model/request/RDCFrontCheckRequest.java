/*
 * Sends the front image of a check by posting the serialized bean. It shares its method type, URL
 * arguments and response parser with RDCDepositCheckRequest and differs only in the URL resource.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.RDCImageProcessParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Sends the front image of a check for evaluation.
 */
public class RDCFrontCheckRequest extends GatewayServiceRequest {

    public RDCFrontCheckRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        // The normalized FI id plus the session customer id, the same arguments that every RDC
        // call here uses.
        return mStrBaseUrl + Utils.getFormattedString(R.string.rdc_front_check_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCImageProcessParser();
    }
}
