/*
 * Builds the password-grant token exchange call for an ATM transaction: getURL and
 * getRequestHeaders describe the endpoint and headers, getRequestBody produces a signed payload,
 * and OAuth2TokenResponseParser reads the reply. It extends BaseRequestCreator directly, so it
 * assembles every header itself instead of starting from a parent map. Its values come from three
 * shared sources: the info object in mBaseInfoObj, the SessionManager singleton and the secure
 * storage tied to the login class, so all three must be populated before the request is built.
 */
package com.banking.bankinglibrary.model.request;

import app.bridge.util.SecurityHelper;

import app.bridge.util.ServiceLocator;

import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.common.DeviceIdProvider;

import prefs.PreferenceKeys;

import signing.RequestSigner;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import session.SessionManager;

import app.net.response.ResponseHandler;
import response.OAuth2TokenResponseParser;

public class OAuth2TokenExchangeRequest extends BaseRequestCreator {
    private final static String OAUTH2_GRANT_TYPE = "password";
    private final static String CONTENT_TYPE = "text/html";

    @Override
    public int getMethodType() {
        return 1;
    }

    @Override
    public String getURL() {
        return Utils.buildUrl(Utils.getString(R.string.apigee_oauth2_url));
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // mBaseInfoObj must be an OAuth2TokenExchangeInfoObj that holds a transaction, or the cast
        // or the getAtmId call below throws.
        MCWTransaction trnx = ((OAuth2TokenExchangeInfoObj) mBaseInfoObj).getTransaction();
        ApigeeConfiguration apigeeConfig = ServiceLocator.get(ApigeeConfiguration.class);

        Map<String, String> retVal = new HashMap<String, String>();

        retVal.put("di_fiid", Utils.getString(R.string.fiid));
        // HashMap accepts null values, so a missing session customer id is stored as a null entry
        // rather than failing here.
        retVal.put("di_ficustomer", SessionManager.getInstance().customerId);
        retVal.put("di_tid", Utils.getTid());
        retVal.put("AtmId", trnx.getAtmId());
        retVal.put("offering_id", DeviceIdProvider.getDeviceId());
        // The configured application token is appended as given; nothing here encodes it.
        retVal.put("Authorization", "Basic " + apigeeConfig.getMcwApplicationToken());
        retVal.put("grant_type", OAUTH2_GRANT_TYPE);
        return retVal;
    }

    @Override
    public String getRequestBody() throws Exception {

        String customrId = SessionManager.getInstance().customerId;
        // The fiid resource and the session customer id fill the signature URL pattern in that
        // order.
        String signatureUrl = Utils.getFormattedString(R.string.sso_signature_url, Utils.getString(R.string.fiid), customrId);
        SecureStorage secureStorage = SecureStorageManager.getStorage(SecurityHelper.getLoginClass());
        String username = secureStorage.read(PreferenceKeys.getUsernameKey());
        String password = secureStorage.read(PreferenceKeys.getPasswordKey());

        // The signer receives both the credentials read from storage above and the ones held in
        // the session, plus the fixed argument 1, and its returned string is the whole body.
        return RequestSigner.sign(username, password, SessionManager.getInstance().userName, SessionManager.getInstance().password, 1, signatureUrl);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getTidHeaderName() {
        return Utils.getString(R.string.di_tid);
    }

    @Override
    public ResponseHandler getResponseHandler(String url) {
        // The url argument is not used, and each call returns a new parser.
        return new OAuth2TokenResponseParser();
    }

    @Override
    public int getNetworkTimeout() {
        return 30000;
    }
}
