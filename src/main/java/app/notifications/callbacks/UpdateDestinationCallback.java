package app.notifications.callbacks;

import app.notifications.events.UpdateDestinationEvent;
import app.notifications.requests.UpdateDestinationRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import java.lang.ref.WeakReference;

/** Turns the answer of a UPDATE_DESTINATION request into an event for the request's listener. */
public final class UpdateDestinationCallback implements NSResponseListener {
    public final UpdateDestinationRequest request;
    public final WeakReference<NSStateMachine> owner;

    public UpdateDestinationCallback(UpdateDestinationRequest request, WeakReference<NSStateMachine> owner) {
        this.request = request;
        this.owner = owner;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        NSEventListener listener = (NSEventListener) request.listener;
        if (owner.get() == null) {
            return;
        }
        if (response == null || response.statusCode < 200 || response.statusCode >= 300) {
            listener.onErrorEvent(new NSErrorEvent(NSEventEnum.UPDATE_DESTINATION));
            return;
        }
        listener.onEvent(new UpdateDestinationEvent());
    }

    @Override
    public void onFailure(VolleyError error) {
        if (owner.get() != null) {
            ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(NSEventEnum.UPDATE_DESTINATION, error));
        }
    }
}
