/*
 * Holds an OAuth2 token answer read from JSON by Gson, which maps the snake_case keys onto these
 * fields through SerializedName.
 */
package com.banking.bankinglibrary.model.datacontainer.MCW;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.annotations.SerializedName;

/** OAuth2 token answered by the Apigee token exchange (1070). */
public class MCWAuthTokenDataContainer extends BaseDataContainer {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Kept as text; a caller that needs a number of seconds must parse it.
     */
    @SerializedName("expires_in")
    private String expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
