/*
 * Sends a decision on a payment waiting for approval. The constructor declares a JSON body,
 * getRequestBody builds that JSON from the bean with Gson, and the Accept header asks for JSON
 * back. The URL uses the raw FI id and the session auth id, exactly as
 * BusinessApprovalCountRequest does.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;
import com.intuit.security.SecureVaultException;
import java.net.UnknownHostException;
import java.util.Map;
import app.banking.response.BusinessApprovalDeclineHandler;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Declines (or approves, by action type) a payment waiting for approval.
 */
public class BusinessApprovalDeclineRequest extends GatewayServiceRequest {

    public BusinessApprovalDeclineRequest() {
        setMethodType(1);
        // This content type matches the JSON that getRequestBody produces.
        setContentType("application/json");
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.approval_decline_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().authId);
    }

    @Override
    public String getRequestBody() {
        // This uses Gson on the runtime class of mBaseInfoObj rather than the serialize helper
        // that the other requests here use. A new Gson instance is created on each call.
        return new Gson().toJson(mBaseInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put(Utils.getStringResource(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BusinessApprovalDeclineHandler();
    }
}
