/*
 * Lists remote deposits using method type 1 and a serialized bean as the body. The URL holds only
 * the normalized FI id and the session customer id, and RDCTransactionParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.RDCTransactionParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Lists the remote deposits of the session.
 */
public class RDCTransactionRequest extends GatewayServiceRequest {

    public RDCTransactionRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.rdc_transactions_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Every input beyond the FI and customer ids reaches the server through this serialized
        // bean.
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new RDCTransactionParser();
    }
}
