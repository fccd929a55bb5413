/*
 * Loads the business customer profile with no body. The URL combines the normalized FI id with the
 * session customer id. A JSON Accept header is added to the base gateway headers, and
 * BusinessCustomerResponseParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import java.net.UnknownHostException;
import java.util.Map;
import app.net.response.BusinessCustomerResponseParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Loads the business customer profile.
 */
public class BusinessCustomerRequest extends GatewayServiceRequest {

    public BusinessCustomerRequest() {
        setMethodType(2);
    }

    @Override
    public String getURL() {
        // Unlike the approval calls, this one normalizes the FI id and is keyed on customerId
        // rather than authId. The session customer id must therefore be set before the URL is
        // built.
        return mStrBaseUrl + Utils.getFormattedString(R.string.business_customer_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)), SessionManager.getInstance().customerId);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // This is the same Accept header the approval calls add. Any value already stored under
        // that key is overwritten.
        headers.put(Utils.getStringResource(R.string.accept), "application/json");
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BusinessCustomerResponseParser();
    }
}
