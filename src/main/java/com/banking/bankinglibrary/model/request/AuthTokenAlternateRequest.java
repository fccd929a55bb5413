package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.MFAParser;
import app.net.response.ResponseHandler;

/**
 * Signs in with an alternate credential (biometric) instead of the password.
 */
public class AuthTokenAlternateRequest extends MFABaseRequest {

    public AuthTokenAlternateRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.auth_token_alternate_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new MFAParser();
    }
}
