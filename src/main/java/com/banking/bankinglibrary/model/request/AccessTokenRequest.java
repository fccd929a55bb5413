package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.OAuthResponseParser;
import app.net.response.ResponseHandler;

/**
 * Asks for the access token once the user is authenticated. The answer is text/plain
 * "OAuth oauth_token=..., oauth_token_secret=..., xoauth_subjects=[...]".
 */
public class AccessTokenRequest extends MFABaseRequest {

    public AccessTokenRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_access_token, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new OAuthResponseParser();
    }
}
