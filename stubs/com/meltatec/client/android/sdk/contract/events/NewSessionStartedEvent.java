// Stand-in for the MeltaTec behavioural-biometrics SDK: new session event.
package com.meltatec.client.android.sdk.contract.events;

public class NewSessionStartedEvent {
    private final String sessionId;

    public NewSessionStartedEvent(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionID() {
        return sessionId;
    }
}
