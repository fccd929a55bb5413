package network;

import apigee.ApigeeSession;

/** The session credentials of a quick balance request, as built by its caller. */
public class RequestInfo extends ApigeeSession {

    public RequestInfo(String originatingHeader, String transactionId) {
        super(originatingHeader, transactionId);
    }
}
