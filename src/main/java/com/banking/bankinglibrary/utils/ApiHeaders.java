/*
 * Builds the HTTP header maps sent with banking API calls and with hosted web pages.
 * buildBaseHeaders assembles the common device and transaction headers. For a logged-in session it
 * also adds a signature over the method and the full request URL, and buildSignedHeaders layers
 * payment identifiers on top of that map. The two SSO builders sign a fixed SSO signature URL made
 * from the FI id and the user guid, reading the signing key and secret from secure storage and the
 * token pair from SessionManager. baseUrl is shared static state, filled lazily from resources. It
 * is used both to form request URLs and to decide whether the originating IP header is required.
 */
package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import app.bridge.util.SecurityHelper;
import app.common.DeviceCapabilities;
import app.common.DeviceIdProvider;
import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;
import com.intuit.security.SecureVaultException;

import signing.RequestSigner;
import prefs.PreferenceKeys;
import session.SessionManager;

import java.net.UnknownHostException;
import java.util.HashMap;

public final class ApiHeaders {
    /**
     * Filled from the base_url resource on first use; a value assigned before that first read
     * wins, since both readers load the resource only while this is null.
     */
    public static String baseUrl;

    /**
     * Any exception from buildBaseHeaders propagates before the payment headers are added, so
     * callers get either the full map or none. The user id and customer id are taken from the
     * current SessionManager at call time.
     */
    public static HashMap buildSignedHeaders(int method, String endpoint) throws UnknownHostException, GWSecurityException, SecureVaultException {
        HashMap headers = buildBaseHeaders(method, endpoint);
        headers.put(Utils.getString(R.string.intuit_payment_fiid), Utils.getString(R.string.fiid));
        headers.put(Utils.getString(R.string.intuit_payment_urid), SessionManager.getInstance().guid);
        headers.put(Utils.getString(R.string.intuit_payment_cid), SessionManager.getInstance().cid);
        headers.put(Utils.getString(R.string.intuit_payment_app_token), Utils.getString(R.string.bill_app_token));
        return headers;
    }

    /**
     * Builds the web page header set: the SSO headers plus app id, offering id, accept-language
     * and, when known, the originating IP. Signing uses method code 0 and the SSO signature URL
     * formatted with the FI id and the session guid. The guid header itself is added only when the
     * session holds one.
     */
    public static HashMap buildExtendedSsoHeaders() {
        HashMap headers = new HashMap();
        headers.put("Connection", "Keep-Alive");
        if (SessionManager.getInstance().guid != null) {
            headers.put("guid", SessionManager.getInstance().guid);
        }
        String originatingIp = Utils.getOriginatingIp();
        if (originatingIp != null) {
            headers.put(Utils.getString(R.string.intuit_originatingIp), originatingIp);
        }
        headers.put("diid", Utils.getString(R.string.fiid));
        headers.put("intuit_tid", Utils.getTransactionId());
        headers.put("Content-Type", "text/plain");
        headers.put(Utils.getString(R.string.intuit_appid), DeviceIdProvider.getAppId());
        headers.put(Utils.getString(R.string.intuit_offeringid), DeviceIdProvider.getOfferingId());
        headers.put(Utils.getString(R.string.accept_language), Utils.getLocale().getLanguage());
        SecureStorage dataStorage = SecureStorageManager.getStorage(SecurityHelper.getSecureContext());
        // a signing failure leaves the remaining headers out instead of failing the call
        try {
            // Authorization, user-agent and session id are put only after sign returns, so moving
            // them above it would send them without a signature whenever signing fails.
            String auth = RequestSigner.sign(dataStorage.read(PreferenceKeys.signingKeyName()), dataStorage.read(PreferenceKeys.signingSecretName()), SessionManager.getInstance().tokenKey, SessionManager.getInstance().tokenSecret, 0, Utils.getFormattedString(R.string.sso_signature_url, Utils.getString(R.string.fiid), SessionManager.getInstance().guid));
            headers.put("Authorization", auth);
            headers.put("user-agent", Utils.getUserAgent(AppConstants.AppType.MOBILE));
            headers.put("intuit_sessionId", SessionManager.getInstance().sessionId);
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
        }
        return headers;
    }

    /** Headers for the hosted web pages (SSO, settings, step-up, registration); never throws. */
    public static HashMap<String, String> buildHeaders() {
        return buildExtendedSsoHeaders();
    }

    /** Same headers as buildHeaders, for the bill-pay registration page. */
    public static HashMap<String, String> getHeaders() {
        return buildExtendedSsoHeaders();
    }

    /**
     * Same SSO headers as buildExtendedSsoHeaders without app id, accept-language and originating
     * IP. Here any storage or signing error propagates to the caller, so a map is returned only
     * with Authorization set.
     */
    public static HashMap buildSsoHeaders() throws GWSecurityException, AppPropertyException {
        String diid = Utils.getString(R.string.fiid);
        HashMap headers = new HashMap();
        headers.put("Connection", "Keep-Alive");
        if (SessionManager.getInstance().guid != null) {
            headers.put("guid", SessionManager.getInstance().guid);
        }
        headers.put("diid", diid);
        headers.put("intuit_offeringid", DeviceIdProvider.getOfferingId());
        headers.put("intuit_tid", Utils.getTransactionId());
        headers.put("Content-Type", "text/plain");
        SecureStorage dataStorage = SecureStorageManager.getStorage(SecurityHelper.getSecureContext());
        String auth = RequestSigner.sign(dataStorage.read(PreferenceKeys.signingKeyName()), dataStorage.read(PreferenceKeys.signingSecretName()), SessionManager.getInstance().tokenKey, SessionManager.getInstance().tokenSecret, 0, Utils.getFormattedString(R.string.sso_signature_url, diid, SessionManager.getInstance().guid));
        headers.put("Authorization", auth);
        headers.put("user-agent", Utils.getUserAgent(AppConstants.AppType.MOBILE));
        headers.put("intuit_sessionId", SessionManager.getInstance().sessionId);
        return headers;
    }

    /**
     * Builds the headers common to every API call. Precondition: endpoint must be non-empty; this
     * is checked after the device headers are built, so the GWSecurityException discards them.
     * Signing happens only for a logged-in session, and logged-out calls carry no Authorization or
     * session id header.
     */
    public static HashMap buildBaseHeaders(int method, String endpoint) throws UnknownHostException, GWSecurityException, SecureVaultException {
        if (baseUrl == null) {
            baseUrl = Utils.getString(R.string.base_url);
        }
        HashMap headers = new HashMap();
        try {
            String header_tid = Utils.getString(R.string.intuit_tid);
            String header_appid = Utils.getString(R.string.intuit_appid);
            String header_offeringid = Utils.getString(R.string.intuit_offeringid);
            String header_clientAppCode = Utils.getString(R.string.clientAppCode);
            // The client app code tells tablet installs apart from phone installs.
            String value_clientAppCode = (DeviceCapabilities.isTablet()?"ANDRDTBL"  :"ANDRD");
            String header_userAgent = Utils.getString(R.string.user_agent);
            String value_userAgent = Utils.getUserAgent(AppConstants.AppType.MOBILE);
            String header_originatingIp = (Utils.getString(R.string.intuit_originatingIp));
            headers.put(header_tid, Utils.getTransactionId());
            headers.put(header_appid, DeviceIdProvider.getAppId());
            headers.put(header_offeringid, DeviceIdProvider.getOfferingId());
            headers.put(header_clientAppCode, value_clientAppCode);
            headers.put(header_userAgent, value_userAgent);
            // a non-https base url also needs the originating ip
            if (!baseUrl.startsWith("https")) {
                String originatingIp = Utils.getOriginatingIp();
                if (originatingIp == null) {
                    // UnknownHostException is a checked exception, so the RuntimeException catch
                    // below does not swallow it and the caller learns that no originating IP was
                    // found for a non-https base URL.
                    throw new UnknownHostException();
                }
                headers.put(header_originatingIp, originatingIp);
            }
        } catch (RuntimeException diException) {
            Utils.logError();
        }
        if (TextUtils.isEmpty(endpoint)) {
            throw new GWSecurityException("Missing method input parameters");
        }
        // The full URL is built before signing because the signature covers the method and URL
        // together; the same endpoint under a different baseUrl yields a different signature.
        String apiRequestUrl = buildUrl(endpoint);

        final SessionManager sessionManager = SessionManager.getInstance();
        if(sessionManager.loggedIn) {
            // Business users additionally send company id, role, segment id and auth id, taken
            // from the session's business profile and its FI customer data container.
            if(sessionManager.businessUser) {
                FICustomerDataContainer ficd = (FICustomerDataContainer) sessionManager.getDataContainer(FICustomerDataContainer.class.getName());
                headers.put("di_bb_companyid", sessionManager.businessProfile.getCompanyId());
                headers.put("intuit_ifs_usertype", sessionManager.businessProfile.getRole());
                headers.put("di_segmentid", ficd.getSegmentId());
                headers.put("intuit_authid", sessionManager.authId);
            }
            headers.put(Utils.getString(R.string.intuit_seesionId), sessionManager.sessionId);
            SecureStorage dataStorage = SecureStorageManager.getStorage(SecurityHelper.getSecureContext());
            // The vault has to be open to read the signing key and secret; a closed vault aborts
            // the call with SecureVaultException instead of signing.
            if (!dataStorage.isOpen()) {
                throw new SecureVaultException("Secure Vault Not Open", null);
            }
            String auth = RequestSigner.sign(dataStorage.read(PreferenceKeys.signingKeyName()), dataStorage.read(PreferenceKeys.signingSecretName()), sessionManager.tokenKey, sessionManager.tokenSecret, method, apiRequestUrl);
            headers.put(Utils.getString(R.string.authorization), auth);
        }

        return headers;
    }

    public static String buildUrl(String endpoint) {
        if (baseUrl == null) {
            baseUrl = Utils.getString(R.string.base_url);
        }

        return baseUrl + endpoint;
    }
}
