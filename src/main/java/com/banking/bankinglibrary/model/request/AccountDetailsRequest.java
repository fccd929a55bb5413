/*
 * Sends a GET for one customer's accounts. The customer id comes from the AccountDetailsInfoObj
 * when it has one, and from the session otherwise. The same id goes into the URL and into the
 * response parser's fiOwnerId. Common headers get the BMA headers and, for the no-cache form, a
 * Cache-Control header.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import java.net.UnknownHostException;
import java.util.Map;
import app.net.response.AccountDetailsResponseParser;
import app.net.response.ResponseHandler;
import session.SessionManager;

/**
 * Loads the customer's accounts and balances. Built with true (type 1073) it asks the server not
 * to answer from its cache.
 */
public class AccountDetailsRequest extends GatewayServiceRequest {

    /**
     * Fixed at construction; only getRequestHeaders reads it.
     */
    private final boolean noCache;

    public AccountDetailsRequest() {
        // The plain constructor allows cached answers.
        this(false);
    }

    public AccountDetailsRequest(boolean noCache) {
        this.noCache = noCache;
        // Code 2 is GET.
        setMethodType(2);
    }

    /**
     * Falls back to the session customer id when there is no info object or it has no FI customer
     * id, so the request can be sent without setting one.
     */
    private String customerId() {
        AccountDetailsInfoObj info = (AccountDetailsInfoObj) mBaseInfoObj;
        if (info != null && info.getFICustomerId() != null) {
            return info.getFICustomerId();
        }
        return SessionManager.getInstance().customerId;
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.account_details_url, Utils.getStringResource(R.string.fiid), customerId());
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        AccountDetailsInfoObj info = (AccountDetailsInfoObj) mBaseInfoObj;
        // With no info object the retail-TIN flag passed to addBMAHeaders is false.
        addBMAHeaders(headers, info != null && info.isRetailTinSelected());
        if (noCache) {
            headers.put("Cache-Control", "no-cache");
        }
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        AccountDetailsResponseParser parser = new AccountDetailsResponseParser();
        // Gives the parser the same customer id that went into the URL, so the parsed accounts
        // belong to the customer actually asked for.
        parser.fiOwnerId = customerId();
        return parser;
    }
}
