/*
 * Marks offers as shown by sending the serialized bean with method type 4 to a customer-keyed URL.
 * The reply is read with UserOffersParser, the same parser class used to list and activate offers.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ResponseHandler;
import app.net.response.UserOffersParser;
import session.SessionManager;

/**
 * Marks offers as shown to the customer.
 */
public class PRMarkOfferServedRequest extends GatewayServiceRequest {

    public PRMarkOfferServedRequest() {
        setMethodType(4);
    }

    @Override
    public String getURL() {
        // The normalized FI id and the session customer id fill the resource, as they do for the
        // activate and list calls.
        return mStrBaseUrl + Utils.getFormattedString(R.string.pr_mark_offer_served_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new UserOffersParser();
    }
}
