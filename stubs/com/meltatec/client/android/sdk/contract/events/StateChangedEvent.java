// Stand-in for the MeltaTec behavioural-biometrics SDK: state change event.
package com.meltatec.client.android.sdk.contract.events;

import com.meltatec.client.android.sdk.contract.State;

public class StateChangedEvent {
    private final State state;

    public StateChangedEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
