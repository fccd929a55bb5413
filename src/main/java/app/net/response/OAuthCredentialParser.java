/*
 * Parses OAuth client credentials from key=value pairs, stores the consumer key and secret in
 * secure storage and returns them; error results are reported before they are returned.
 */
package app.net.response;

import app.bridge.util.SecurityHelper;
import reporting.ErrorReporter;
import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.intuit.security.SecureVaultException;
import http.HttpResponse;
import prefs.PreferenceKeys;

public final class OAuthCredentialParser extends KeyValueParser {
    @Override
    public ErrorDataContainer parseError(HttpResponse response) throws Exception {
        ErrorDataContainer error =
                super.parseError(response);
        // Report it
        ErrorReporter.report(error);
        return error;
    }
    @Override
    public BaseDataContainer parse(HttpResponse response)
            throws Exception {
        super.parse(response);
        ClientCredentialSuccessDC dataContainer =
                new ClientCredentialSuccessDC();
        // The key includes the leading "OAuth " text because only ", " separates pairs, so
        // whatever precedes the first key stays part of it; a missing key gives null.
        dataContainer.setConsumerKey((String) parsedValues.get("OAuth oauth_consumer_key"));
        dataContainer.setConsumerSecret((String) parsedValues.get("oauth_consumer_secret"));

        // The storage is picked by the login class that SecurityHelper returns.
        SecureStorage ss = SecureStorageManager.getStorage(SecurityHelper.getLoginClass());
        //set the OAuth tokens to secure vault
        if (ss.isOpen()) {
            ss.write(PreferenceKeys.getConsumerKeyKey(), dataContainer.getConsumerKey());
            ss.write(PreferenceKeys.getConsumerSecretKey(), dataContainer.getConsumerSecret());
        } else {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }
        return dataContainer;
    }
}
