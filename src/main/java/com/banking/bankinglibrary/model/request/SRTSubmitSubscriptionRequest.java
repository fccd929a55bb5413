/*
 * Creates a scheduled transfer by sending the serialized bean with method type 1. The URL is built
 * from the raw FI id and the session customer id, and SubscriptionResponseHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ResponseHandler;
import app.net.response.SubscriptionResponseHandler;
import session.SessionManager;

/**
 * Creates a scheduled (recurring) transfer.
 */
public class SRTSubmitSubscriptionRequest extends GatewayServiceRequest {

    public SRTSubmitSubscriptionRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        // The URL resource here is get_scheduled_transfers_url. Unlike the RDC and offer calls,
        // the FI id is not normalized first.
        return mStrBaseUrl + Utils.getFormattedString(R.string.get_scheduled_transfers_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new SubscriptionResponseHandler();
    }
}
