/*
 * Continues a P2P payment after an out-of-band step. It keeps the parent's body and parser, adds
 * an OOB auth header and swaps in the continue-payment path. The info object must pass both the
 * P2PContinuePaymentPostInfoObj casts here and the P2PPaymentPostInfoObj cast in the inherited
 * getRequestBody.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class P2PContinuePaymentPostRequest extends P2PPaymentPostRequest{
    public P2PContinuePaymentPostRequest(){
        setMethodType(1);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        final P2PContinuePaymentPostInfoObj infoObj = (P2PContinuePaymentPostInfoObj)mBaseInfoObj;

        Map<String, String> retval = super.getRequestHeaders();
        // With token abc and state s1, the value is 'token="abc" state="s1"', outer single quotes
        // included; a null token or state is written as the text null.
        String oobAuthToken =
                "'token=\"" + infoObj.getTrnxToken() + "\" state=\""+ infoObj.getStateHandle() +"\"'";
        // put replaces any entry the P2P parent already placed under the same header name.
        retval.put(Utils.getString(R.string.di_p2p_oob_auth), oobAuthToken);
        return retval;
    }

    @Override
    public String getURL() {
        final P2PContinuePaymentPostInfoObj infoObj = (P2PContinuePaymentPostInfoObj)mBaseInfoObj;
        String urlPattern = Utils.getFormattedString(R.string.p2p_oob_continue_payment_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }
}
