package app.notifications.callbacks;

import app.notifications.events.CreateDestinationEvent;
import app.notifications.requests.CreateDestinationRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import java.lang.ref.WeakReference;

/** Turns the answer of a CREATE_DESTINATION request into an event for the request's listener. */
public final class CreateDestinationCallback implements NSResponseListener {
    public final CreateDestinationRequest request;
    public final WeakReference<NSStateMachine> owner;

    public CreateDestinationCallback(CreateDestinationRequest request, WeakReference<NSStateMachine> owner) {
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
            listener.onErrorEvent(new NSErrorEvent(NSEventEnum.CREATE_DESTINATION));
            return;
        }
        listener.onEvent(new CreateDestinationEvent());
    }

    @Override
    public void onFailure(VolleyError error) {
        if (owner.get() != null) {
            ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(NSEventEnum.CREATE_DESTINATION, error));
        }
    }
}
