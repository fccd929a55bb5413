/*
 * Loads the customer's P2P enrolment with no body. The URL is filled from the raw FI id and the
 * session customer id, and P2PUserParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.P2PUserParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Loads the customer's P2P enrolment.
 */
public class P2PUserRequest extends P2PServiceRequest {

    public P2PUserRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // customerId is read from the SessionManager singleton each time the URL is built, so it
        // reflects the session at send time.
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_user_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new P2PUserParser();
    }
}
