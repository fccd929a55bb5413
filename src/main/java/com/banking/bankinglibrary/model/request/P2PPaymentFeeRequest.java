/*
 * Requests the fee for a P2P payment. It reuses P2PPaymentPostRequest's method type and body,
 * including the FIID overwrite, and changes only the path and the parser, so pricing a payment and
 * sending it use the same info object shape.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;

import app.net.response.P2PPaymentFeeParser;
import app.net.response.ResponseHandler;

/**
 * This request is used to request the fee for a payment
 */
public class P2PPaymentFeeRequest extends P2PPaymentPostRequest {
    public P2PPaymentFeeRequest(){
        super();
    }

    @Override
    public String getURL() {
        final P2PPaymentPostInfoObj infoObj = (P2PPaymentPostInfoObj)mBaseInfoObj;
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.p2p_payment_fee_url,
                                                new Object[]{infoObj.getFIID(),
                                                infoObj.getFICustomerId()})).toString();
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        // The reply goes to P2PPaymentFeeParser instead of the parent's send-money parser.
        return new P2PPaymentFeeParser();
    }
}
