/*
 * Handles an OAuth token response. KeyValueParser first fills parsedValues from the body. Then,
 * only while the secure storage for the login class is open, the session store receives the
 * last_login_date header, the OAuth token and secret, and values from the subjects entry. The
 * subjects value is split into subjectMap, and its ficustomerId and authId also feed the session
 * and analytics identity. When the storage is closed the method throws before any session write;
 * otherwise it returns null.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;

import tracking.AnalyticsTracker;

import app.common.ResponseConfig;
import http.HttpResponse;
import app.security.vault.SecureStorageManager;
import app.bridge.util.SecurityHelper;
import session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class OAuthResponseParser extends KeyValueParser {
    /**
     * Entries accumulate across calls on the same parser instance; nothing here clears the map.
     */
    public HashMap subjectMap = new HashMap<>();

    @Override
    public final BaseDataContainer parseResponse(HttpResponse response) throws Exception {
        // This must run first because it fills parsedValues, which the loop below reads.
        super.parseResponse(response);
        if (SecureStorageManager.getStorage(SecurityHelper.getLoginClass()).isOpen()) {
            Map<String, String> headers = response.headers;
            if (headers != null) {
                for (String name : headers.keySet()) {
                    // The header name is matched case-insensitively, and only the first match is
                    // copied.
                    if ("last_login_date".equalsIgnoreCase(name)) {
                        SessionManager.getDataStore().lastLoginDate = headers.get(name);
                        break;
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) this.parsedValues.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if ("OAuth oauth_token".equals(key)) {
                    SessionManager.getDataStore().oauthToken = value;
                } else if ("oauth_token_secret".equals(key)) {
                    SessionManager.getDataStore().oauthTokenSecret = value;
                } else if ("oauth_token_expiry".equals(key)) {
                    SessionManager.getDataStore().getClass();
                } else if (key != null && key.equals("xoauth_subjects")) {
                    // Value looks like [name='value',name='value']
                    String subjects = value.substring(value.indexOf(91) + 1, value.lastIndexOf("]"));
                    // For example, the value "[a='1',b=x]" gives the text between the brackets,
                    // "a='1',b=x", which splits on commas into "a='1'" and "b=x".
                    String separator = ",";
                    for (String subject : subjects.split(separator)) {
                        String empty = "";
                        // The split is limited to two parts so that '=' inside a value is kept. An
                        // entry without '=' maps its name to an empty string.
                        String[] parts = subject.split("=", 2);
                        // The regex strips one leading and one trailing single quote, so 'a'
                        // becomes a and an unquoted b stays b.
                        this.subjectMap.put(parts[0], parts.length == 1 ? empty : parts[1].replaceAll("^'|'$", empty));
                    }
                    // The customer id goes to the session store and to the di_member_number
                    // attribute. Analytics then reads the store's customerId and profileId.
                    if (this.subjectMap.get("ficustomerId") != null) {
                        SessionManager.getDataStore().setFiCustomerId((String) this.subjectMap.get("ficustomerId"));
                        SessionManager.getDataStore().attributes.put("di_member_number", (String) this.subjectMap.get("ficustomerId"));
                        AnalyticsTracker.setCustomerId(SessionManager.getDataStore().customerId);
                        AnalyticsTracker.setProfileId(SessionManager.getDataStore().profileId);
                    }
                    if (this.subjectMap.get("authId") != null) {
                        SessionManager.getDataStore().authId = (String) this.subjectMap.get("authId");
                    }
                }
            }
            return null;
        }
        // Nothing in the session has been changed at this point; only parsedValues was filled.
        throw new SecureVaultException("Secure Vault Not Open", null);
    }

    @Override
    public final ErrorDataContainer parseError(HttpResponse response) throws Exception {
        ErrorDataContainer parseError = super.parseError(response);
        // The inherited error parse is kept, and the shared error context is added to it.
        ResponseConfig.attachErrorContext(parseError);
        return parseError;
    }
}
