/*
 * A GET of the customer's destinations with the given URL and headers; GetDestinationsCallback
 * turns its answer into a destination list.
 */
package app.notifications.requests;

import app.banking.datepicker.NSRequest;
import app.notifications.callbacks.NSEventListener;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/** Lists the customer's push destinations (GET). */
public final class GetDestinationsRequest extends NSRequest {
    public GetDestinationsRequest(String url, Map<String, String> headers, NSEventListener listener) {
        super(NSEventEnum.GET_DESTINATIONS, listener, url, HttpMethod.GET, headers);
    }
}
