package app.notifications.callbacks;

import app.notifications.events.DeleteDestinationSuccessEvent;
import app.notifications.requests.DeleteDestinationRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import java.lang.ref.WeakReference;

/** Turns the answer of a DELETE_DESTINATION request into an event for the request's listener. */
public final class DeleteDestinationCallback implements NSResponseListener {
    public final DeleteDestinationRequest request;
    public final WeakReference<NSStateMachine> owner;

    public DeleteDestinationCallback(DeleteDestinationRequest request, WeakReference<NSStateMachine> owner) {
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
            listener.onErrorEvent(new NSErrorEvent(NSEventEnum.DELETE_DESTINATION));
            return;
        }
        listener.onEvent(new DeleteDestinationSuccessEvent(request.destinationId));
    }

    @Override
    public void onFailure(VolleyError error) {
        if (owner.get() != null) {
            ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(NSEventEnum.DELETE_DESTINATION, error));
        }
    }
}
