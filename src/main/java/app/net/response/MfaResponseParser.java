/*
 * Parses an APX authentication JSON body into an MFADataContainer holding MFA info and the
 * validated TOTP token id, then calls build. For a first-time OOB user it also rewrites the
 * session's shared header map. It removes the authorization-token header and, when one was
 * present, adds a state-handle header taken from that token's stateHandle claim. Requests that
 * read headerMap afterwards carry the state handle instead of the token.
 */
package app.net.response;

import com.auth0.android.jwt.JWT;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXTOTPToken;
import com.banking.bankinglibrary.utils.Utils;

import app.common.ResponseConfig;
import http.HttpResponse;
import session.SessionManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class MfaResponseParser extends ApxErrorResponseParser {
    @Override
    public final BaseDataContainer parseResponse(HttpResponse response) throws IOException {
        MFADataContainer mfaDataContainer;
        APXAuthentication apxAuthentication = this.authJsonAdapter.fromJson(new String(response.body, StandardCharsets.UTF_8));
        boolean firstTimeOOBUser = false;
        if (apxAuthentication != null) {
            String totpTokenId;
            mfaDataContainer = new MFADataContainer();
            mfaDataContainer.setMfaInfo(ResponseConfig.buildMfaInfo(apxAuthentication));
            APXTOTPToken validatedTotpToken = apxAuthentication.getValidatedTotpToken();
            // Without a validated TOTP token, the token id is set to null.
            if (validatedTotpToken != null) {
                totpTokenId = validatedTotpToken.getId();
            } else {
                totpTokenId = null;
            }
            mfaDataContainer.setTotpTokenId(totpTokenId);
            // build runs after both setters and before isFirstTimeOOBUser is read below.
            mfaDataContainer.build();
        } else {
            mfaDataContainer = null;
        }
        // A null container counts as not first-time, so the header map is left untouched.
        if (mfaDataContainer != null && mfaDataContainer.isFirstTimeOOBUser()) {
            firstTimeOOBUser = true;
        }
        if (firstTimeOOBUser) {
            // Swap the authorization token header for the state handle carried in its JWT
            String authorizationToken = SessionManager.getDataStore().headerMap.get(Utils.getStringResource(R.string.authorization_token));
            // The header is removed before the token is decoded, so it is gone even when no token
            // was stored or when decoding it throws.
            SessionManager.getDataStore().headerMap.remove(Utils.getStringResource(R.string.authorization_token));
            if (authorizationToken != null) {
                JWT jwt = new JWT(authorizationToken);
                HashMap<String, String> hashMap = SessionManager.getDataStore().headerMap;
                String stringResource = Utils.getStringResource(R.string.intuit_ifs_statehandle);
                // If the token has no stateHandle claim, asString yields null and that null is
                // stored as the header value.
                hashMap.put(stringResource, jwt.getClaim("stateHandle").asString());
            }
        }
        return mfaDataContainer;
    }
}
