/*
 * Builds a gateway request with method type 2 for one recipient. The URL holds the FI id, customer
 * id and recipient id from the attached IntraFIRecipientInfoObj, and the reply goes to
 * IntraFIRecipientResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.IntraFIRecipientResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Sending an IntraFIRecipient request.
 */
public class IntraFIRecipientRequest extends GatewayServiceRequest {
    public IntraFIRecipientRequest() {
        super();
        setMethodType(2);
    }


    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
            return new IntraFIRecipientResponseHandler();
    }

    @Override
    public String getURL() {
        String url;
        IntraFIRecipientInfoObj infoObj = (IntraFIRecipientInfoObj) mBaseInfoObj;
        // Three arguments fill intra_fi_recipient_url; a null recipient id is formatted into the
        // path as is.
        url = Utils.getFormattedString(R.string.intra_fi_recipient_url, infoObj.getFIID(),
                infoObj.getFICustomerId(), infoObj.getRecipientId());

        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);

        return baseurl.toString();
    }
}
