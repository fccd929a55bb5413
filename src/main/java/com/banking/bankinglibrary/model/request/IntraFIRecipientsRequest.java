/*
 * Builds a gateway request with method type 2 for the recipient list. The URL uses the FI id and
 * customer id of the attached IntraFIRecipientInfoObj, and the reply goes to
 * IntraFIRecipientsResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.IntraFIRecipientsResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Sending an IntraFIRecipient List Request.
 */
public class IntraFIRecipientsRequest extends GatewayServiceRequest {
    public IntraFIRecipientsRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new IntraFIRecipientsResponseHandler();
    }

    @Override
    public String getURL() {
        String url;
        IntraFIRecipientInfoObj infoObj = (IntraFIRecipientInfoObj) mBaseInfoObj;
        // Only two arguments fill intra_fi_recipients_url; any recipient id on the info object is
        // ignored here.
        url = Utils.getFormattedString(R.string.intra_fi_recipients_url, infoObj.getFIID(),
                infoObj.getFICustomerId());

        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);

        return baseurl.toString();
    }
}
