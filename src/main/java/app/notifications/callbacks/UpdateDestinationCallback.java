/*
 * Maps a 2xx answer to an update-destination request to an UpdateDestinationEvent.
 * DestinationCallback runs first: it drops answers once the owning state machine is gone and
 * reports failures and non-2xx statuses as errors. This success path reads nothing from the
 * response.
 */
package app.notifications.callbacks;

import app.notifications.base.NSEvent;
import app.notifications.events.UpdateDestinationEvent;
import app.notifications.requests.UpdateDestinationRequest;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;

import java.lang.ref.WeakReference;

/** Turns the answer of an UPDATE_DESTINATION request into an event for the request's listener. */
public final class UpdateDestinationCallback extends DestinationCallback {
    public final UpdateDestinationRequest request;

    public UpdateDestinationCallback(UpdateDestinationRequest request, WeakReference<NSStateMachine> owner) {
        super(NSEventEnum.UPDATE_DESTINATION, request.listener, owner);
        this.request = request;
    }

    @Override
    protected NSEvent successEvent(NetworkResponse response, NSEventListener listener) {
        return new UpdateDestinationEvent();
    }
}
