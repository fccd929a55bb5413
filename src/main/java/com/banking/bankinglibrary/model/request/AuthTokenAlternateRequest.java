package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Signs in with an alternate credential (biometric) instead of the password: the password sign-in
 * request sent to the alternate address.
 */
public class AuthTokenAlternateRequest extends AuthTokenRequest {

    @Override
    public String getURL() {
        return mStrBaseUrl + Utils.getFormattedString(R.string.auth_token_alternate_url, Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid)));
    }
}
