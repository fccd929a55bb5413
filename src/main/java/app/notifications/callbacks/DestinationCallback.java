package app.notifications.callbacks;

import app.notifications.base.NSEvent;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import java.lang.ref.WeakReference;

/**
 * Turns the answer of a destination request into an event for the request's listener: an error event
 * for a failure or a status outside 2xx, else the request's own success event. Nothing is delivered
 * once the state machine that sent it is gone.
 */
public abstract class DestinationCallback implements NSResponseListener {
    public final WeakReference<NSStateMachine> owner;
    private final NSEventListener listener;
    private final NSEventEnum type;

    protected DestinationCallback(NSEventEnum type, Object listener, WeakReference<NSStateMachine> owner) {
        this.type = type;
        this.listener = (NSEventListener) listener;
        this.owner = owner;
    }

    /** The success event for a 2xx answer; null when the answer was already reported as an error. */
    protected abstract NSEvent successEvent(NetworkResponse response, NSEventListener listener);

    @Override
    public void onResponse(NetworkResponse response) {
        if (owner.get() == null) {
            return;
        }
        if (response == null || response.statusCode < 200 || response.statusCode >= 300) {
            listener.onErrorEvent(new NSErrorEvent(type));
            return;
        }
        NSEvent event = successEvent(response, listener);
        if (event != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        if (owner.get() != null) {
            listener.onErrorEvent(new NSErrorEvent(type, error));
        }
    }
}
