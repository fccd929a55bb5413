/*
 * Builds the unsecured configuration request on BaseRequestCreator, so headers start from
 * getCommonHeaders rather than the gateway headers. A stored preference picks the path. When it is
 * set, getURL uses the epoxy config-and-login path and marks the request as epoxy; otherwise it
 * formats a path from the fiid resource and the session customer id. No body is sent, and
 * SessionClearHandler reads the response.
 */
package com.banking.bankinglibrary.model.request;

import app.common.PreferenceStore;
import app.common.DeviceIdProvider;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.ResponseHandler;

import app.banking.response.SessionClearHandler;

public class UnSecureConfigRequest extends BaseRequestCreator {

    public UnSecureConfigRequest() {
        setMethodType(2);
        setContentType("application/json");
    }

    /**
     * Like the secure variant, except that the institution id is the raw fiid resource, not
     * normalized, and no session id header is added.
     */
    public void addHeadersForEpoxyLoginAPI(Map<String, String> headersMap) {
        headersMap.remove(Utils.getStringResource(R.string.intuit_tid));
        headersMap.put("institutionId", Utils.getStringResource(R.string.fiid));
        headersMap.put(Utils.getStringResource(R.string.transactionId), Utils.getTransactionId());
        headersMap.put(Utils.getStringResource(R.string.callingAppId), DeviceIdProvider.getDeviceId());
        headersMap.put("appId", DeviceIdProvider.getDeviceId());
    }

    @Override
    public String getRequestBody() throws IOException {
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException {
        Map<String, String> headersMap = getCommonHeaders();
        // The authorization header carries the fixed value "OAuth".
        headersMap.put(Utils.getStringResource(R.string.authorization), "OAuth");
        headersMap.put(Utils.getStringResource(R.string.accept), "application/json");
        // Builds the URL again and tests it for the epoxy path, so the result does not depend on
        // an earlier getURL call. That call also sets the epoxy flag as a side effect.
        if (getURL().contains(Utils.getStringResource(R.string.epoxy_unsecure_config_and_login_page_url))) {
            addHeadersForEpoxyLoginAPI(headersMap);
        }
        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new SessionClearHandler();
    }

    @Override
    public String getURL() {
        String resourceUrl;
        // If the preference is off or unset, the formatted path is used instead.
        if (PreferenceStore.getBoolean("epoxyLoginConfigEnabled")) {
            resourceUrl = Utils.getStringResource(R.string.epoxy_unsecure_config_and_login_page_url);
            setEpoxyRequest(true);
        } else {
            resourceUrl = Utils.getFormattedString(R.string.unsecure_config_url_v3, Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
        }
        return new StringBuilder().append(mStrBaseUrl).append(resourceUrl).toString();
    }
}
