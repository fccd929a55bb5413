/*
 * Starts out-of-band MFA again on another channel by sending the serialized request bean with
 * method type 4. The URL is built from the normalized FI id alone, and InitOOBParser reads the
 * reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.InitOOBParser;
import app.net.response.ResponseHandler;

/**
 * Starts out-of-band MFA again on another channel.
 */
public class InitiateOOBUpdateChannelRequest extends MFABaseRequest {

    public InitiateOOBUpdateChannelRequest() {
        setMethodType(4);
    }

    @Override
    public String getURL() {
        // No session id is passed to the formatter; only the normalized FI id fills the resource.
        // Any other input therefore reaches the server through the serialized bean.
        return mStrBaseUrl + Utils.getFormattedString(R.string.init_oob_update_channel_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new InitOOBParser();
    }
}
