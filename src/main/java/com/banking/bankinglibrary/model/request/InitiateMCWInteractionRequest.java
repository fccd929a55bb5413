/*
 * Builds the request that opens an MCW interaction for a transaction held in the attached
 * InitiateMCWInteractionInfoObj. Its body is that transaction serialized through
 * MCWInitiateInteractionDataContainer and sent as text/xml. Its headers carry the FI id, session
 * customer id, a fresh tid, the transaction's ATM id and a bearer token. The URL comes from two
 * string resources, not from mStrBaseUrl. Method type 1 and a 30-second timeout are fixed by
 * overrides rather than by setMethodType.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWInitiateInteractionDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import session.SessionManager;

import app.net.response.ErrorCodeReportParser;
import app.net.response.ResponseHandler;

/**
 * Initiates an interaction before a transaction can be processed.
 */
public class InitiateMCWInteractionRequest extends BaseRequestCreator
{
    /**
     * Content type returned by getContentType, overriding the base type for this XML body.
     */
    private final static String CONTENT_TYPE = "text/xml";
     @Override
    public String getRequestBody() throws Exception {
        // The transaction is read again in getRequestHeaders; both calls need the same info object
        // attached.
        MCWTransaction transaction =
                ((InitiateMCWInteractionInfoObj)mBaseInfoObj).getTransaction();
        MCWInitiateInteractionDataContainer container =
                new MCWInitiateInteractionDataContainer(transaction);

        return MCWInitiateInteractionDataContainer.serializeInitiateInteraction(container);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public int getMethodType() {
        // Returned directly, so setMethodType has no effect on this request.
        return 1;
    }

    @Override
    public int getNetworkTimeout() {
        // 30000 ms, that is 30 seconds.
        return 30000;
    }

    @Override
    public String getURL() {
        // Built from apigee_base_url plus mcw_interaction_url, so this request ignores
        // mStrBaseUrl.
        String url =  Utils.getStringResource(R.string.apigee_base_url);
        url += Utils.getStringResource(R.string.mcw_interaction_url);
        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {
        MCWTransaction transaction =
                ((InitiateMCWInteractionInfoObj) mBaseInfoObj).getTransaction();
        // A new map rather than getCommonHeaders, so none of the common headers are sent.
        Map<String, String> headers = new HashMap<>();

        headers.put("di_fiid", Utils.getStringResource(R.string.fiid));
        headers.put("di_ficustomer", SessionManager.getInstance().customerId);
        // Each call generates a new tid, so two calls for one request produce different values.
        headers.put("di_tid",Utils.generateTid());
        headers.put("AtmId", transaction.getAtmId());
        // The token is prefixed with "Bearer " and a space; a null token becomes the literal text
        // "Bearer null".
        headers.put("Authorization", "Bearer " + transaction.getOAuth2Token());
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new ErrorCodeReportParser();
    }

    @Override
    public String getTidHeaderName() {
        return  Utils.getStringResource(R.string.di_tid);
    }
}
