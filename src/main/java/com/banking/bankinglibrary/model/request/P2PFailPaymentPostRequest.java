/*
 * Reports a failed P2P payment after an out-of-band step. Like the continue request, it keeps the
 * parent's body and parser, adds an OOB auth header built from the transaction token and state
 * handle, and points at the fail-payment path. The info object must pass both the
 * P2PFailPaymentPostInfoObj casts here and the P2PPaymentPostInfoObj cast in the inherited body.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class P2PFailPaymentPostRequest extends P2PPaymentPostRequest {
    public P2PFailPaymentPostRequest(){
        setMethodType(1);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        final P2PFailPaymentPostInfoObj infoObj = (P2PFailPaymentPostInfoObj)mBaseInfoObj;

        Map<String, String> retval = super.getRequestHeaders();
        // With token t1 and state s2, the value is 'token="t1" state="s2"', including the outer
        // single quotes; a null part appears as the text null.
        String oobAuthToken =
                "'token=\"" + infoObj.getTrnxToken() + "\" state=\""+ infoObj.getStateHandle() +"\"'";
        retval.put(Utils.getString(R.string.di_p2p_oob_auth), oobAuthToken);

        for (Map.Entry<String, String> entry : retval.entrySet()) {
            String hdr = entry.getKey();
            String val = retval.get(hdr);
            Utils.logError();
        }

        return retval;
    }

    @Override
    public String getURL() {
        final P2PFailPaymentPostInfoObj infoObj = (P2PFailPaymentPostInfoObj)mBaseInfoObj;
        // The FIID and customer id fill the fail-payment pattern positionally and are appended to
        // the P2P base URL.
        String urlPattern = Utils.getFormattedString(R.string.p2p_oob_fail_payment_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId());
        return mStrBaseUrl + urlPattern;
    }
}
