// Stand-in for the MeltaTec behavioural-biometrics SDK: new session listener.
package com.meltatec.client.android.sdk.contract.events;

public interface INewSessionStartedEventListener {
    void onNewSessionStarted(NewSessionStartedEvent event);
}
