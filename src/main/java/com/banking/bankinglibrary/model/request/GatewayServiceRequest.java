/*
 * Base for gateway requests. It builds headers from the common set plus a signed authorization
 * value that is computed over the vault token and secret, the session's partner key and secret,
 * the method type and the final URL. The session id is also added for secure sessions. Optional
 * BMA helpers copy session identity fields into a header map. Subclasses supply getURL and the
 * method type, which must be set before getRequestHeaders runs because both feed the signature.
 */
package com.banking.bankinglibrary.model.request;

import app.bridge.util.SecurityHelper;

import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import signing.RequestSigner;

import java.net.UnknownHostException;
import java.util.Map;

import prefs.PreferenceKeys;

import session.SessionManager;

/**
 * This is a abstract class for any request that goes to gateway service.
 */
public abstract class GatewayServiceRequest extends BaseRequestCreator {
    /**
     * Header names for the BMA values; they are literal keys, not string resources.
     */
    private static final String intuit_authid = "intuit_authid";
    private static final String di_bb_companyid = "di_bb_companyid";
    private static final String di_segmentid = "di_segmentid";
    private static final String intuit_ifs_usertype = "intuit_ifs_usertype";

    /**
     * Add BMA headers if BMA is enabled for the session
     *
     * @param headers - string headers
     */
    public void addBMAHeaders(final Map<String, String> headers) {
        // Same as the two-argument form with fromRetail false, so the user type header is
        // included.
        addBMAHeaders(headers, false);
    }

    /**
     * @param headers    - string headers
     * @param fromRetail - when true, the user type header is not added
     */
    public void addBMAHeaders(final Map<String, String> headers, boolean fromRetail) {
        // Nothing is added unless the session flag is on. When it is on, companyInfo and
        // segmentInfo must be non-null, or the getters below throw.
        if (SessionManager.getInstance().isBmaEnabled) {
            SessionManager sessionManager = SessionManager.getInstance();
            headers.put(intuit_authid, sessionManager.authId);
            headers.put(di_bb_companyid, sessionManager.companyInfo.getCompanyId());
            headers.put(di_segmentid, sessionManager.segmentInfo.getSegmentId());
            // Retail callers pass true and get the three identity headers only, without the role.
            if (!fromRetail) {
                headers.put(intuit_ifs_usertype, sessionManager.companyInfo.getRole());
            }
        }
    }


    /**
     * Retail variant: adds auth id, company id and segment id but not the user type.
     */
    public void addRetailBMAHeaders(Map<String, String> headers) {
        addBMAHeaders(headers, true);
    }


    @Override
    public String getRequestBody() throws Exception {
        // Default body is null; subclasses that post data, such as transfer or disclosure
        // requests, override this.
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {
        final Map<String, String> headers = getCommonHeaders();
        // The vault is looked up by the login class. Reading from it while closed is rejected only
        // when the session is marked secure.
        final SecureStorage keystore = SecureStorageManager.getStorage(SecurityHelper.getLoginClass());
        if (!keystore.isOpen() && SessionManager.getInstance().isSecureSession) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        final String tok = keystore.read(PreferenceKeys.getTokenKey());
        final String scrt = keystore.read(PreferenceKeys.getSecretKey());
        // Partner key and secret come from the session, not the vault.
        final String partner_token_key = SessionManager.getInstance().clientKey;
        final String partner_secret_key = SessionManager.getInstance().clientSecret;
        // getURL is called here, so the signature covers the exact URL the subclass builds; a URL
        // changed after this call would not match.
        final String url = getURL();
        String signing_string;
        signing_string = RequestSigner.sign(tok, scrt, partner_token_key,
                partner_secret_key, getMethodType(), url);
        headers.put(Utils.getStringResource(R.string.authorization), signing_string);
        // The session id header is added only for secure sessions, mirroring the vault check
        // above.
        if (SessionManager.getInstance().isSecureSession) {
            headers.put(Utils.getStringResource(R.string.intuit_seesionId),
                    SessionManager.getInstance().sessionId);
        }
        return headers;
    }

}
