/*
 * Turns a 2xx answer to a get-destinations request into a GetDestinationsSuccessEvent. The event
 * holds the DestinationList that Simple XML's Persister reads from the body. Failures, non-2xx
 * statuses and an owner that is gone are handled by DestinationCallback before this method runs.
 */
package app.notifications.callbacks;

import app.notifications.base.NSEvent;
import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.requests.GetDestinationsRequest;

import com.android.volley.NetworkResponse;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;

import org.simpleframework.xml.core.Persister;

import java.lang.ref.WeakReference;

/** Turns the answer of a GET_DESTINATIONS request into the destination list, or a parse error event. */
public final class GetDestinationsCallback extends DestinationCallback {
    public final GetDestinationsRequest request;

    public GetDestinationsCallback(GetDestinationsRequest request, WeakReference<NSStateMachine> owner) {
        super(NSEventEnum.GET_DESTINATIONS, request.listener, owner);
        this.request = request;
    }

    @Override
    protected NSEvent successEvent(NetworkResponse response, NSEventListener listener) {
        DestinationList destinations = new DestinationList();
        // An empty or missing body counts as a valid answer, and the event then carries the empty
        // list made above instead of an error.
        if (response.data != null && response.data.length > 0) {
            try {
                destinations = new Persister().read(DestinationList.class, new String(response.data));
            } catch (Exception e) {
                // A body that does not parse is reported here as a parse error. Returning null
                // makes DestinationCallback send no success event as well.
                listener.onErrorEvent(new NSParseErrorEvent(NSEventEnum.GET_DESTINATIONS, new NSParserException(NSEventEnum.GET_DESTINATIONS, e)));
                return null;
            }
        }
        return new GetDestinationsSuccessEvent(destinations);
    }
}
