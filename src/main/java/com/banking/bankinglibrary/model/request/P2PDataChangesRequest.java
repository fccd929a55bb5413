/*
 * Requests P2P data changes using method type 2, with the path formatted from the info object's
 * FIID and customer id and appended to the base URL the P2P parent sets up. Headers come unchanged
 * from P2PServiceRequest, and P2PDataChangesResponseParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PDataChangesResponseParser;
import app.net.response.ResponseHandler;

/**
 * This request is used to request data changes in P2P data.
 */
public class P2PDataChangesRequest extends P2PServiceRequest{
    public P2PDataChangesRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        final P2PDataChangesInfoObj infoObj = (P2PDataChangesInfoObj)mBaseInfoObj;
        String urlPattern = Utils.getFormattedString(R.string.p2p_datachanges_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        // The url argument is ignored, and a new parser is created for each call.
        return new P2PDataChangesResponseParser();
    }
}
