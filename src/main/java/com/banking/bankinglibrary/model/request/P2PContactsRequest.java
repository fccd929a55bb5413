package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.P2PContactsResponseParser;
import app.net.response.ResponseHandler;

/**
 *
 * This request is used to request the list of P2P recipients.
 *
 * Note: The function getRequestHeaders() should only include header info
 * specific to the getting a list of contacts (names and such).  Please
 * put any p2p specific headers in P2PServiceRequest.getRequestHeaders().
 */
public class P2PContactsRequest extends P2PServiceRequest{

    public P2PContactsRequest(){
        setMethodType(2);
    }

    @Override
    public String getURL() {
        final P2PContactsInfoObj infoObj = (P2PContactsInfoObj)mBaseInfoObj;
        // Arguments fill p2p_contacts_url in this order: FIID, customer id, page offset, page
        // limit, total-count flag. Reordering them without changing the resource puts values in
        // the wrong slots.
        String urlPattern = Utils.getFormattedString(R.string.p2p_contacts_url,
                                    infoObj.getFIID(),
                                    infoObj.getFICustomerId(),
                                    infoObj.getPageOffset(),
                                    infoObj.getPageLimit(),
                infoObj.isReturnTotalContactCount());

        return mStrBaseUrl + urlPattern;
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new P2PContactsResponseParser();
    }


}
