/*
 * The executor reads a request through this base class's getters. Subclasses set the method and
 * content type in their constructors and build the URL by prepending mStrBaseUrl; most fill the
 * body from the mBaseInfoObj given through setBaseInfoObj. getRequestType and getRequestId pass
 * through to that info object, with fallbacks when it is missing. getCommonHeaders builds fresh
 * headers with a new transaction id on each call.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.common.DeviceIdProvider;
import app.net.response.ResponseHandler;

/**
 * Base of every request NetworkService runs: it holds the info object and the base URL, and
 * gives the method, content type, timeout, common headers and transaction-id header names.
 * Method codes: 1 POST, 2 GET, 3 DELETE, 4 PUT.
 */
public abstract class BaseRequestCreator {

    /**
     * Read from resources when each request is constructed; subclasses prepend it to their
     * formatted paths.
     */
    public String mStrBaseUrl = Utils.getStringResource(R.string.base_url);
    /**
     * Set through setBaseInfoObj before the request runs; subclass getters cast it to their own
     * bean type.
     */
    public BaseInfoObj mBaseInfoObj;
    /**
     * Defaults to GET (code 2) until a subclass constructor calls setMethodType.
     */
    private int methodType = 2;
    /**
     * Defaults to XML; the APX requests switch to application/json.
     */
    private String contentType = "application/xml";
    private boolean epoxyRequest;
    private int loadingStatusMessageId;

    public abstract String getURL();

    public abstract ResponseHandler getResponseHandler(String contentType);

    /**
     * Null means no body, the default for GET and DELETE requests.
     */
    public String getRequestBody() throws Exception {
        return null;
    }

    public Map<String, String> getRequestHeaders() throws Exception {
        return getCommonHeaders();
    }

    /** Transaction id, app and client headers every gateway request carries; a new mutable map each call. */
    public Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // A new random UUID on each call, so building the headers twice yields two different
        // transaction ids.
        headers.put(Utils.getStringResource(R.string.intuit_tid), UUID.randomUUID().toString());
        headers.put(Utils.getStringResource(R.string.intuit_appid), DeviceIdProvider.getAppId());
        headers.put(Utils.getStringResource(R.string.intuit_offeringid), DeviceIdProvider.getOfferingId());
        headers.put(Utils.getStringResource(R.string.clientAppCode), "ANDRD");
        headers.put(Utils.getStringResource(R.string.accept_language), java.util.Locale.getDefault().getLanguage());
        // The originating-IP header is added only when the base URL is not https, and loopback
        // stands in when no local address is found.
        if (mStrBaseUrl != null && !mStrBaseUrl.startsWith("https")) {
            String originatingIp = Utils.getLocalIpAddress();
            headers.put(Utils.getStringResource(R.string.intuit_originatingIp), originatingIp != null ? originatingIp : "127.0.0.1");
        }
        return headers;
    }

    /** SimpleXML form of a request bean. */
    public String serialize(Object source) throws Exception {
        StringWriter writer = new StringWriter();
        // Persister writes the object from its SimpleXML annotations.
        new Persister().write(source, writer);
        return writer.toString();
    }

    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        mBaseInfoObj = baseInfoObj;
    }

    public BaseInfoObj getBaseInfoObj() {
        return mBaseInfoObj;
    }

    public int getRequestType() {
        // 0 when no info object is set, which matches no request type that subclasses check, such
        // as 1085.
        return mBaseInfoObj != null ? mBaseInfoObj.getRequestType() : 0;
    }

    public long getRequestId() {
        // -1 marks a request without an info object.
        return mBaseInfoObj != null ? mBaseInfoObj.getRequestId() : -1L;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getNetworkTimeout() {
        // 60000 ms, that is 60 seconds, for every request unless a subclass overrides it.
        return 60000;
    }

    public String getTidHeaderName() {
        return Utils.getStringResource(R.string.intuit_tid);
    }

    public String getTransactionIdHeaderName() {
        return Utils.getStringResource(R.string.transactionId);
    }

    public boolean isEpoxyRequest() {
        return epoxyRequest;
    }

    public void setEpoxyRequest(boolean epoxyRequest) {
        this.epoxyRequest = epoxyRequest;
    }

    public int getLoadingStatusMessageId() {
        return loadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        this.loadingStatusMessageId = loadingStatusMessageId;
    }
}
