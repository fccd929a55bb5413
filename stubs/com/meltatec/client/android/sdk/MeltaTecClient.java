// Stand-in for the MeltaTec (BioCatch-style) behavioural-biometrics SDK: keeps a session state and notifies listeners; collects nothing.
package com.meltatec.client.android.sdk;

import android.app.Activity;
import android.app.Application;

import com.meltatec.client.android.sdk.contract.ExtendedOptions;
import com.meltatec.client.android.sdk.contract.LogLevel;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.contract.events.INewSessionStartedEventListener;
import com.meltatec.client.android.sdk.contract.events.IStateChangedEventListener;
import com.meltatec.client.android.sdk.contract.events.NewSessionStartedEvent;
import com.meltatec.client.android.sdk.contract.events.StateChangedEvent;

import java.util.ArrayList;
import java.util.List;

public final class MeltaTecClient {

    public static final MeltaTecClient INSTANCE = new MeltaTecClient();

    private final List<IStateChangedEventListener> stateListeners = new ArrayList<>();
    private final List<INewSessionStartedEventListener> sessionListeners = new ArrayList<>();
    private State state = State.STOPPED;
    private String sessionId;
    private LogLevel logLevel = LogLevel.ERROR;
    private String context;

    private MeltaTecClient() {
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void addEventListener(IStateChangedEventListener listener) {
        stateListeners.add(listener);
    }

    public void addEventListener(INewSessionStartedEventListener listener) {
        sessionListeners.add(listener);
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        state = newState;
        for (IStateChangedEventListener l : stateListeners) {
            l.onStateChanged(new StateChangedEvent(newState));
        }
    }

    public void start(String wupUrl, String customerId, Application application, String customerSessionId,
                      ExtendedOptions options, Activity activity) {
        if (state != State.STOPPED) {
            throw new IllegalStateException("MeltaTec client is not stopped");
        }
        setState(State.STARTING);
        sessionId = customerSessionId;
        setState(State.STARTED);
        for (INewSessionStartedEventListener l : sessionListeners) {
            l.onNewSessionStarted(new NewSessionStartedEvent(sessionId));
        }
    }

    public void stop() {
        setState(State.STOPPED);
    }

    public void changeContext(String newContext) {
        context = newContext;
    }

    public void updateCustomerSessionID(String customerSessionId) {
        sessionId = customerSessionId;
    }

    public void flush() {
    }

    public void pause() {
        if (state == State.STARTED) {
            setState(State.PAUSED);
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            setState(State.STARTED);
        }
    }

    public String getVersion() {
        return "0.0.0-stand-in";
    }

    public String getSessionID() {
        return sessionId;
    }
}
