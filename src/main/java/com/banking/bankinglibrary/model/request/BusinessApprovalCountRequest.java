/*
 * Builds the call that counts payments waiting for the business user's approval. The URL takes the
 * raw FI id resource and the session's auth id, not its customer id. The base gateway headers are
 * extended with a JSON Accept header, and there is no body.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import java.net.UnknownHostException;
import java.util.Map;
import app.banking.response.BusinessApprovalCountHandler;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Counts the payments waiting for the business user's approval.
 */
public class BusinessApprovalCountRequest extends GatewayServiceRequest {

    public BusinessApprovalCountRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // The fiid resource is passed as it is, unlike the calls that first run it through
        // Utils.normalizeDiNumber. SessionManager is read at URL time, so authId must already be
        // set.
        return mStrBaseUrl + Utils.getFormattedString(R.string.approval_count_url, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().authId);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // The base headers are built first so that the Accept entry is added on top of them. If
        // the base map already holds that key, put replaces its value.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put(Utils.getStringResource(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BusinessApprovalCountHandler();
    }
}
