/*
 * Updates a P2P contact by sending the serialized request bean with method type 4. The URL is
 * keyed by the raw FI id resource and the session customer id, and P2PContactResponseParser reads
 * the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.P2PContactResponseParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Updates a P2P contact.
 */
public class P2PContactPutRequest extends P2PServiceRequest {

    public P2PContactPutRequest() {
        setMethodType(4);
    }

    @Override
    public String getURL() {
        // The fiid resource is passed as it is, as in every P2P call here, and not through
        // normalizeDiNumber.
        return mStrBaseUrl + Utils.getFormattedString(R.string.p2p_contact_put_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new P2PContactResponseParser();
    }
}
