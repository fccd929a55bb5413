/*
 * Sends a P2P payment and acts as the parent of the continue, fail, cancel and fee requests. Those
 * requests reuse its method type 1, its body and, unless they override it, its P2PSendMoneyParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PSendMoneyParser;
import app.net.response.ResponseHandler;

/**
 * This request is used for sending a payment.
 *
 */
public class P2PPaymentPostRequest extends P2PServiceRequest{
    public P2PPaymentPostRequest(){
        setMethodType(1);
    }

    @Override
    public String getURL() {
        final P2PPaymentPostInfoObj infoObj = (P2PPaymentPostInfoObj)mBaseInfoObj;
        String urlPattern = Utils.getFormattedString(R.string.p2p_add_payment_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PSendMoneyParser();
    }

    @Override
    public String getRequestBody() throws Exception {
        P2PPaymentPostInfoObj infoObj = (P2PPaymentPostInfoObj) mBaseInfoObj;
        // The caller's FIID is replaced with the configured fiid resource before serializing.
        // getURL reads getFIID from this same info object, so the order in which the two methods
        // are called can affect the path.
        infoObj.setFIID(Utils.getString(R.string.fiid));
        return serialize(infoObj);
    }
}
