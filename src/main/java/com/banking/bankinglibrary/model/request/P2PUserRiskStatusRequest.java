/*
 * Checks the customer's P2P risk status with no body. The reply goes to P2PErrorParser rather than
 * to a parser of its own.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.P2PErrorParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Checks the P2P risk status of the customer; only the status matters.
 */
public class P2PUserRiskStatusRequest extends P2PServiceRequest {

    public P2PUserRiskStatusRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // The URL arguments are the same as P2PUserRequest's; only the URL resource differs.
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_user_risk_status_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new P2PErrorParser();
    }
}
