package app.client;

import apigee.ApigeeSession;

/** The session credentials of a quick balance request, as built by its caller. */
public class ClientInfo extends ApigeeSession {

    public ClientInfo(String address, String agent) {
        super(address, agent);
    }
}
