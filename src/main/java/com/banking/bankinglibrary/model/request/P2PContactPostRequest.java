/*
 * Adds a P2P contact using method type 1 and a path formatted from the info object's FIID and
 * customer id. The body holds only the serialized contact, and P2PContactResponseParser handles
 * the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PContactResponseParser;
import app.net.response.ResponseHandler;

public class P2PContactPostRequest extends P2PServiceRequest{

    public P2PContactPostRequest(){
        setMethodType(1);
    }

    @Override
    public String getURL() {
        final P2PContactPostInfoObj infoObj = (P2PContactPostInfoObj)mBaseInfoObj;
        String urlPattern = Utils.getFormattedString(R.string.p2p_contact_post_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PContactResponseParser();
    }

    @Override
    public String getRequestBody() throws Exception {
        final P2PContactPostInfoObj infoObj = (P2PContactPostInfoObj)mBaseInfoObj;
        // Only the nested contact is serialized; the FIID and customer id travel in the path, not
        // in the body.
        return serialize(infoObj.getContact());
    }
}
