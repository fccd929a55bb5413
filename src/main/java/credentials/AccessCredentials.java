package credentials;

import apigee.ApigeeSession;

/** The session credentials of a quick balance request, as built by its caller. */
public class AccessCredentials extends ApigeeSession {

    public AccessCredentials(String token, String userId) {
        super(token, userId);
    }
}
