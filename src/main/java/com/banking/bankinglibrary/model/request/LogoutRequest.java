/*
 * Builds a gateway request with method type 3 whose URL is the access token path formatted with
 * the normalized FI id resource. The reply goes to a new LogoutResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.net.response.LogoutResponseHandler;
import app.net.response.ResponseHandler;

/**
 * This class is responsible for Logging the user out.
 */
public class LogoutRequest extends GatewayServiceRequest {

    public LogoutRequest() {
        super();
        setMethodType(3);
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseBody) {
        return new LogoutResponseHandler();
    }

    @Override
    public String getURL() {
        // No info object is read; the URL depends only on mStrBaseUrl and resources.
        return new StringBuilder(mStrBaseUrl).append(Utils.getFormattedString(R.string.retrieve_access_token, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)))).toString();
    }
}
