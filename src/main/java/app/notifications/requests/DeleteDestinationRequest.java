/*
 * Describes a DELETE of one destination. URL, headers and listener go to NSRequest, and the id is
 * kept so DeleteDestinationCallback can name the removed destination in its success event.
 */
package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/** Removes one push destination (DELETE). */
public final class DeleteDestinationRequest extends NSRequest {
    public final String destinationId;

    public DeleteDestinationRequest(String url, Map<String, String> headers, NSEventListener listener, String destinationId) {
        super(NSEventEnum.DELETE_DESTINATION, listener, url, HttpMethod.DELETE, headers);
        this.destinationId = destinationId;
    }
}
