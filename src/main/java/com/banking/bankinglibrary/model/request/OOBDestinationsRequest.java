/*
 * Fetches the out-of-band destinations for a customer: the constructor selects method type 2,
 * getURL appends a formatted path to the gateway base URL, and OOBDestinationResponseParser reads
 * the reply.
 */
package com.banking.bankinglibrary.model.request;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.OOBDestinationResponseParser;
import app.net.response.ResponseHandler;

public class OOBDestinationsRequest extends GatewayServiceRequest {

    public OOBDestinationsRequest(){
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        return new OOBDestinationResponseParser();        //response parser here
    }

    @Override
    public String getURL() {
        final OOBDestinationsInfoObj infoObj = (OOBDestinationsInfoObj)mBaseInfoObj;
        // Only the fiid is URL-encoded; the customer id from the info object goes into the path as
        // is.
        return new StringBuilder().append(mStrBaseUrl).append(Utils.getFormattedString(R.string.get_oob_destinations, new Object[]{Utils.encodeUrlSegment(Utils.getString(R.string.fiid)), infoObj.getFICustomerId()})).toString();
    }
}
