/*
 * Reads the remote deposit registration status with no body. It uses the same URL resource and
 * arguments as RDCAcceptRegistrationRequest but with method type 2, and RDCRegistrationParser
 * reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.RDCRegistrationParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Starts a remote deposit session (registration status).
 */
public class RDCRegistrationRequest extends GatewayServiceRequest {

    public RDCRegistrationRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // This shares rdc_registration_url with the accept call, so editing that resource changes
        // both URLs.
        return mStrBaseUrl + Utils.getFormattedString(R.string.rdc_registration_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCRegistrationParser();
    }
}
