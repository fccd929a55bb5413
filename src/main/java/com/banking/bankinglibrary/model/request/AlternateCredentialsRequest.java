/*
 * Posts the info object as SimpleXML to the alternate-credentials address for the session's
 * customer, and reads the answer with AlternateCredentialsParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.AlternateCredentialsParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Registers an alternate credential (biometric login) for the customer.
 */
public class AlternateCredentialsRequest extends GatewayServiceRequest {

    public AlternateCredentialsRequest() {
        // Code 1 is POST; AlternateCredentialsDeleteRequest reuses the URL and body but switches
        // to code 3, DELETE.
        setMethodType(1);
    }

    @Override
    public String getURL() {
        // The customer id is read from the session, so the user must be signed in when the URL is
        // built.
        return mStrBaseUrl + Utils.getFormattedString(R.string.alternate_credentials_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new AlternateCredentialsParser();
    }
}
