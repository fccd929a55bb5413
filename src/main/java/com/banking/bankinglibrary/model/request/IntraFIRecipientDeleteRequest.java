/*
 * Builds a gateway request with method type 3 aimed at one recipient. The URL holds the FI id,
 * customer id and recipient id from the attached IntraFIRecipientInfoObj. Its body stays the
 * inherited null, and the reply goes to IntraFIRecipientResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.IntraFIRecipientResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Sending an IntraFIRecipient Delete request.
 */
public class IntraFIRecipientDeleteRequest extends GatewayServiceRequest {
    public IntraFIRecipientDeleteRequest() {
        super();
        // Method type 3 also feeds the signature computed in GatewayServiceRequest.
        setMethodType(3);
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new IntraFIRecipientResponseHandler();
    }

    @Override
    public String getURL() {
        String url;
        IntraFIRecipientInfoObj infoObj = (IntraFIRecipientInfoObj) mBaseInfoObj;
        // Uses the same intra_fi_recipient_url format as IntraFIRecipientRequest; only the method
        // type tells the two apart.
        url = Utils.getFormattedString(R.string.intra_fi_recipient_url, infoObj.getFIID(),
                infoObj.getFICustomerId(), infoObj.getRecipientId());

        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);

        return baseurl.toString();
    }
}
