/*
 * Builds the secure configuration request, choosing between two endpoints by a flag fixed at
 * construction. When the flag is set, getURL uses a fixed resource path and marks the request as
 * an epoxy request. getRequestHeaders then replaces the tid header with institution, transaction,
 * device and session headers. Otherwise the path is formatted from an FI id and a customer id.
 * UserConfigurationHandler reads the response.
 */
package com.banking.bankinglibrary.model.request;

import app.common.DeviceIdProvider;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import session.SessionManager;

import app.net.response.ResponseHandler;

import app.banking.response.UserConfigurationHandler;

public class SecureConfigRequest extends GatewayServiceRequest {

    /**
     * Read only at construction. The no-argument constructor takes it from Utils.isBmaEnabled(),
     * while the other constructor lets the caller pass it directly.
     */
    private final boolean bmaEnabled;

    public SecureConfigRequest() {
        this(Utils.isBmaEnabled());
    }

    public SecureConfigRequest(boolean isBmaEnabled) {
        setMethodType(2);
        setContentType("application/json");
        this.bmaEnabled = isBmaEnabled;
    }

    /**
     * When bmaEnabled is true this also sets the epoxy flag, which getRequestHeaders checks. The
     * epoxy headers therefore appear only once this method has run on the instance.
     */
    public String getURL(String fiId, String customerId) {
        String resourceUrl;
        if (bmaEnabled) {
            resourceUrl = Utils.getStringResource(R.string.secure_config_epoxy);
            setEpoxyRequest(true);
        } else {
            resourceUrl = Utils.getFormattedString(R.string.secure_config_url_v3, fiId, customerId);
        }
        return new StringBuilder().append(mStrBaseUrl).append(resourceUrl).toString();
    }

    /**
     * Mutates the map passed in. The device id is sent under two keys, the institution id is the
     * normalized fiid resource, and the session id comes from SessionManager.
     */
    public void addHeadersForEpoxyLoginAPI(Map<String, String> headersMap) {
        headersMap.remove(Utils.getStringResource(R.string.intuit_tid));
        headersMap.put("institutionId", Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
        headersMap.put(Utils.getStringResource(R.string.transactionId), Utils.getTransactionId());
        headersMap.put(Utils.getStringResource(R.string.callingAppId), DeviceIdProvider.getDeviceId());
        headersMap.put("appId", DeviceIdProvider.getDeviceId());
        headersMap.put(Utils.getStringResource(R.string.sessionId), SessionManager.getInstance().sessionId);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headerMap = super.getRequestHeaders();
        // The JSON accept header is set on both paths, before the epoxy headers are added.
        headerMap.put(Utils.getStringResource(R.string.accept), "application/json");

        if (isEpoxyRequest()) {
            addHeadersForEpoxyLoginAPI(headerMap);
        }

        return headerMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String strUrl) {
        return new UserConfigurationHandler();
    }

    @Override
    public String getURL() {
        return getURL(Utils.getStringResource(R.string.fiid), SessionManager.getInstance().customerId);
    }
}
