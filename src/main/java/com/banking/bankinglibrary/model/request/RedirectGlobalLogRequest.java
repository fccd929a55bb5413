/*
 * Logs a redirect event by sending the serialized bean to a URL built from the normalized FI id
 * alone. ResultCodeOnlyParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import app.net.response.ResponseHandler;
import app.net.response.ResultCodeOnlyParser;

/**
 * Logs a redirect (expired link) event.
 */
public class RedirectGlobalLogRequest extends GatewayServiceRequest {

    public RedirectGlobalLogRequest() {
        setMethodType(1);
    }

    @Override
    public String getURL() {
        // No customer or auth id is passed, so this call does not read SessionManager and can be
        // built without one.
        return mStrBaseUrl + Utils.getFormattedString(R.string.redirect_global_log_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new ResultCodeOnlyParser();
    }
}
