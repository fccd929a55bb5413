/*
 * Fetches one subscription. A valid 204 gives a SubscriptionLoadedEvent with a null subscription,
 * a body is parsed by the inherited parseSubscription, and a missing body or a parse failure
 * becomes an error event for the listener. Task removal on the weakly held MAISProcessor happens
 * on completion and on error.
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
import events.SubscriptionLoadedEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import requestcontext.RequestContext;

public final class GetSubscriptionRequest extends BaseSubscriptionRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetSubscriptionRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.GET_SUBSCRIPTION);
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
            // The 204 case is checked first, so no attempt is made to parse a body for it.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                // A null subscription here means the server returned no content, not a failure.
                listener.onSuccess(new SubscriptionLoadedEvent(null));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // The body is decoded with the default charset and parsed by
                        // BaseSubscriptionRequest.parseSubscription.
                        Subscription subscription = parseSubscription(eventType, new String(data));

                        listener.onSuccess(new SubscriptionLoadedEvent(subscription));
                    } catch (MAISParserException e) {
                        listener.onError(new ParseErrorEvent(eventType, e));
                    }
                } else {
                    // A valid non-204 response without data is reported with a
                    // NullPointerException as the cause and no ErrorInfo or error type.
                    listener.onError(new MAISErrorEvent(eventType, null, null, new NullPointerException()));
                }

            }
        } else {
            // errorType was set to TID_MISMATCH or INVALID_HTTP_STATUS by isValidResponse.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // The processor task is cleared before the base class builds and sends the error event.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
