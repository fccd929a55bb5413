/*
 * Builds a gateway request with method type 2 that fetches one customer record. The URL is filled
 * from the FI id and customer id of the attached FiCustomerInfoObj, and the reply is handed to a
 * new FICustomerParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.FICustomerParser;
import app.net.response.ResponseHandler;

public class FiCustomerRequest extends GatewayServiceRequest {


    public FiCustomerRequest() {
        super();
        setMethodType(2);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new FICustomerParser();
    }

    @Override
    public String getURL() {
        String url;
        // The cast requires mBaseInfoObj to be a FiCustomerInfoObj. The formatted path is appended
        // to mStrBaseUrl, so the base URL must not already hold a path that clashes.
        FiCustomerInfoObj infoObj = (FiCustomerInfoObj) mBaseInfoObj;
        url = Utils.getFormattedString(R.string.get_ficustomer_url, infoObj.getFIID(), infoObj.getFICustomerId());
        StringBuilder baseurl = new StringBuilder(mStrBaseUrl);
        baseurl.append(url);
        return baseurl.toString();
    }
}
