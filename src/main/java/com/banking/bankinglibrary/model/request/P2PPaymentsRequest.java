/*
 * Fetches a page of P2P payments using method type 2. The URL pattern receives five values in a
 * fixed order: FIID, customer id, page offset, page limit and the total-count flag.
 * P2PPaymentsParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PPaymentsParser;
import app.net.response.ResponseHandler;

/**
 * This request gets a list of Payments and basic information about them.
 *
 */
public class P2PPaymentsRequest extends P2PServiceRequest{
     public P2PPaymentsRequest(){
        setMethodType(2);
    }

    @Override
    public String getURL() {
        final P2PPaymentsInfoObj infoObj = (P2PPaymentsInfoObj)mBaseInfoObj;
        // The arguments fill the resource pattern's placeholders by position, so reordering them
        // here or in the resource changes the path without any error.
        String urlPattern = Utils.getFormattedString(R.string.p2p_payments_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId(),
                                    infoObj.getPageOffset(),
                                    infoObj.getPageLimit(),
                                    infoObj.isReturnTotalContactCount());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PPaymentsParser();
    }
}
