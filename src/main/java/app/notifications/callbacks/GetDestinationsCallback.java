package app.notifications.callbacks;

import app.notifications.events.GetDestinationsSuccessEvent;
import app.notifications.requests.GetDestinationsRequest;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.NSStateMachine;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;

import org.simpleframework.xml.core.Persister;

import java.lang.ref.WeakReference;

/** Turns the answer of a GET_DESTINATIONS request into an event for the request's listener. */
public final class GetDestinationsCallback implements NSResponseListener {
    public final GetDestinationsRequest request;
    public final WeakReference<NSStateMachine> owner;

    public GetDestinationsCallback(GetDestinationsRequest request, WeakReference<NSStateMachine> owner) {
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
            listener.onErrorEvent(new NSErrorEvent(NSEventEnum.GET_DESTINATIONS));
            return;
        }
        DestinationList destinations = new DestinationList();
        if (response.data != null && response.data.length > 0) {
            try {
                destinations = new Persister().read(DestinationList.class, new String(response.data));
            } catch (Exception e) {
                listener.onErrorEvent(new NSParseErrorEvent(NSEventEnum.GET_DESTINATIONS, new NSParserException(NSEventEnum.GET_DESTINATIONS, e)));
                return;
            }
        }
        listener.onEvent(new GetDestinationsSuccessEvent(destinations));
    }

    @Override
    public void onFailure(VolleyError error) {
        if (owner.get() != null) {
            ((NSEventListener) request.listener).onErrorEvent(new NSErrorEvent(NSEventEnum.GET_DESTINATIONS, error));
        }
    }
}
