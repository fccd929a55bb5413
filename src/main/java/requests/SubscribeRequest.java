/*
 * Subscribes the user to an event type. A valid 204 is reported as a SubscriptionLoadedEvent with
 * null, a body is parsed into a Subscription and reported as a SubscribeSuccessEvent, and other
 * outcomes become error events. The weakly held MAISProcessor gets removeTask on completion and on
 * error.
 */
package requests;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

import events.MAISErrorEvent;
import events.ParseErrorEvent;
import events.SubscribeSuccessEvent;
import events.SubscriptionLoadedEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import requestcontext.RequestContext;

public final class SubscribeRequest extends BaseSubscriptionRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public SubscribeRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.SUBSCRIBE);
        this.processorRef = processorRef;
    }

    @Override
    public final void onFinished(Object responseBody) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        if (isValidResponse(response)) {
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                // The no-content case sends SubscriptionLoadedEvent, not SubscribeSuccessEvent, so
                // listeners must handle both event types for this request.
                listener.onSuccess(new SubscriptionLoadedEvent(null));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // Decoded with the platform default charset and parsed by the shared
                        // BaseSubscriptionRequest parser.
                        Subscription subscription = parseSubscription(eventType, new String(data));

                        listener.onSuccess(new SubscribeSuccessEvent(subscription));
                    } catch (MAISParserException e) {
                        // A parse failure is wrapped in a ParseErrorEvent carrying the SUBSCRIBE
                        // event type.
                        listener.onError(new ParseErrorEvent(eventType, e));
                    }
                } else {
                    // Null data on a valid non-204 response is reported with a
                    // NullPointerException as the cause.
                    listener.onError(new MAISErrorEvent(eventType, null, null, new NullPointerException()));
                }

            }
        } else {
            // errorType is the reason stored by isValidResponse for a transaction id or status
            // failure.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // The task is cleared before the base class reports the Volley error.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
