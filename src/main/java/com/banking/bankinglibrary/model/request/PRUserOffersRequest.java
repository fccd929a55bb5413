/*
 * Lists the customer's purchase-rewards offers with no body. The URL uses the normalized FI id and
 * the session customer id, and UserOffersParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ResponseHandler;
import app.net.response.UserOffersParser;
import session.SessionManager;

/**
 * Lists the purchase-rewards offers of the customer.
 */
public class PRUserOffersRequest extends GatewayServiceRequest {

    public PRUserOffersRequest() {
        // Method type 2 with no getRequestBody override, like the other calls here that send no
        // body.
        setMethodType(2);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.pr_user_offers_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new UserOffersParser();
    }
}
