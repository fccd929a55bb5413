/*
 * Fetches the financial-institution details for P2P using method type 2, building the path from
 * the FIID alone; P2PFIResponseParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PFIResponseParser;
import app.net.response.ResponseHandler;

public class P2PFIRequest extends P2PServiceRequest {

    public P2PFIRequest(){
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // The cast requires a P2PFIInfoObj, even though only the base-type getFIID is used
        // afterwards.
        final P2PBaseInfoObj infoObj = (P2PFIInfoObj)mBaseInfoObj;
        String urlPattern = Utils.getFormattedString(R.string.p2p_fi_url,
                                    infoObj.getFIID());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PFIResponseParser();
    }
}
