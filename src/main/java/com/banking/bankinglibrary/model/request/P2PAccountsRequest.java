/*
 * Uses method type 2 and formats the accounts path from the info object's FIID and customer id.
 * The path is appended to the base URL, which the P2P parent may point at the simulator, and
 * P2PAccountsResponseParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PAccountsResponseParser;
import app.net.response.ResponseHandler;

/**
 * This request is used to request the list of P2P participating accounts.
 */
public class P2PAccountsRequest extends P2PServiceRequest {

    public P2PAccountsRequest(){
        setMethodType(2);
    }

    @Override
    public String getURL() {
        final P2PAccountsInfoObj infoObj = (P2PAccountsInfoObj)mBaseInfoObj;
        // Neither value is URL-encoded before it is formatted into the path.
        String urlPattern = Utils.getFormattedString(R.string.p2p_accounts_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PAccountsResponseParser();
    }
}
