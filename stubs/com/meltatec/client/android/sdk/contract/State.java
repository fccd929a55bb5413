// Stand-in for the MeltaTec behavioural-biometrics SDK: client states.
package com.meltatec.client.android.sdk.contract;

public enum State {
    STOPPED, STARTING, STARTED, PAUSED
}
