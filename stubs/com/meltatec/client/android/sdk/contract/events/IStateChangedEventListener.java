// Stand-in for the MeltaTec behavioural-biometrics SDK: state change listener.
package com.meltatec.client.android.sdk.contract.events;

public interface IStateChangedEventListener {
    void onStateChanged(StateChangedEvent event);
}
