/*
 * Maps a 2xx answer to a delete-destination request to a DeleteDestinationSuccessEvent. The event
 * carries the destination id the request was built with, not one read from the response, so the
 * listener learns which destination went away. DestinationCallback first handles errors and an
 * owner that is gone.
 */
package app.notifications.callbacks;

import app.notifications.base.NSEvent;
import app.notifications.events.DeleteDestinationSuccessEvent;
import app.notifications.requests.DeleteDestinationRequest;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;

import java.lang.ref.WeakReference;

/** Turns the answer of a DELETE_DESTINATION request into an event for the request's listener. */
public final class DeleteDestinationCallback extends DestinationCallback {
    public final DeleteDestinationRequest request;

    public DeleteDestinationCallback(DeleteDestinationRequest request, WeakReference<NSStateMachine> owner) {
        super(NSEventEnum.DELETE_DESTINATION, request.listener, owner);
        this.request = request;
    }

    @Override
    protected NSEvent successEvent(NetworkResponse response, NSEventListener listener) {
        return new DeleteDestinationSuccessEvent(request.destinationId);
    }
}
