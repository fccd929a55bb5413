/*
 * Maps a 2xx answer to a create-destination request to a CreateDestinationEvent.
 * DestinationCallback runs first: it drops answers once the owning state machine is gone and
 * reports failures and non-2xx statuses as errors. This success path reads nothing from the
 * response.
 */
package app.notifications.callbacks;

import app.notifications.base.NSEvent;
import app.notifications.events.CreateDestinationEvent;
import app.notifications.requests.CreateDestinationRequest;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;

import java.lang.ref.WeakReference;

/** Turns the answer of a CREATE_DESTINATION request into an event for the request's listener. */
public final class CreateDestinationCallback extends DestinationCallback {
    public final CreateDestinationRequest request;

    public CreateDestinationCallback(CreateDestinationRequest request, WeakReference<NSStateMachine> owner) {
        super(NSEventEnum.CREATE_DESTINATION, request.listener, owner);
        this.request = request;
    }

    @Override
    protected NSEvent successEvent(NetworkResponse response, NSEventListener listener) {
        return new CreateDestinationEvent();
    }
}
