/*
 * Describes a PUT of an existing destination. URL, headers and listener go to NSRequest, and the
 * Destination is kept as given. UpdateDestinationCallback answers the request with an
 * UpdateDestinationEvent.
 */
package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/** Sends the changed fields of an existing push destination (PUT). */
public final class UpdateDestinationRequest extends NSRequest {
    public final Destination destination;

    public UpdateDestinationRequest(String url, Map<String, String> headers, NSEventListener listener, Destination destination) {
        super(NSEventEnum.UPDATE_DESTINATION, listener, url, HttpMethod.PUT, headers);
        this.destination = destination;
    }
}
