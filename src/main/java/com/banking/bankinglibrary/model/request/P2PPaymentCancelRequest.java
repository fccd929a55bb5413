/*
 * Cancels a P2P payment by reusing P2PPaymentPostRequest with only the path changed. Method type
 * 1, the body and the parser are inherited, so the info object must satisfy both the
 * P2PPaymentCancelInfoObj cast here and the P2PPaymentPostInfoObj cast in the parent's body.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;

/**
 * This is the request used to cancel a payment
 */
public class P2PPaymentCancelRequest extends P2PPaymentPostRequest{
    @Override
    public String getURL() {
        final P2PPaymentCancelInfoObj infoObj = (P2PPaymentCancelInfoObj)mBaseInfoObj;
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.p2p_payment_cancel_url,
                new Object[]{infoObj.getFIID(),
                infoObj.getFICustomerId()})).toString();
    }
}
