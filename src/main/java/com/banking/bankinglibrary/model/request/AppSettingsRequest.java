/*
 * Sends a GET to the app-settings address, built from the normalized fiid, and parses the answer
 * with AppSettingsParser.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.AppSettingsParser;
import app.net.response.ResponseHandler;

/**
 * Loads the FI settings (transfers, check imaging).
 */
public class AppSettingsRequest extends GatewayServiceRequest {

    public AppSettingsRequest() {
        // Code 2 is GET, and there is no body.
        setMethodType(2);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.app_settings_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new AppSettingsParser();
    }
}
