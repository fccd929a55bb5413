/*
 * Accepts the remote deposit terms by sending the serialized bean to the same registration URL
 * that RDCRegistrationRequest reads. The two calls differ only in method type, body and parser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.RDCAcceptRegistrationParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Accepts the remote deposit terms.
 */
public class RDCAcceptRegistrationRequest extends GatewayServiceRequest {

    public RDCAcceptRegistrationRequest() {
        // Method type 1 on the shared rdc_registration_url is what sets this call apart from the
        // status read, which uses type 2 on the same URL and arguments.
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.rdc_registration_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCAcceptRegistrationParser();
    }
}
