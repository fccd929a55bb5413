package headers;

import apigee.ApigeeSession;

/** The session credentials of a quick balance request, as built by its caller. */
public class HeaderInfo extends ApigeeSession {

    public HeaderInfo(String headerKey, String headerValue) {
        super(headerKey, headerValue);
    }
}
