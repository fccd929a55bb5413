/*
 * Posts the info object, serialized by SimpleXML, to the auth-token address; MFAParser reads the
 * answer. AuthTokenAlternateRequest changes only the URL.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.MFAParser;
import app.net.response.ResponseHandler;

/**
 * Checks the user name and password; the answer says whether MFA is needed.
 */
public class AuthTokenRequest extends MFABaseRequest {

    public AuthTokenRequest() {
        // Code 1 is POST; the content type stays at the inherited application/xml.
        setMethodType(1);
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.auth_token_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() throws Exception {
        // The whole info object is serialized, so its SimpleXML annotations decide the body.
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new MFAParser();
    }
}
