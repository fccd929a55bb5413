package response;

import app.net.response.MCWAuthTokenResponseHandler;

/** Parses the Apigee OAuth2 token exchange answer (1070) into an MCWAuthTokenDataContainer. */
public class OAuth2TokenResponseParser extends MCWAuthTokenResponseHandler {
}
