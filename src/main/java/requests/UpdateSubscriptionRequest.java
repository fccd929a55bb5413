/*
 * Updates a subscription. After isValidResponse passes, a 204 gives an UpdateSubscriptionEvent
 * with null, a 200 body is parsed into a Subscription, and invalid responses or parse failures
 * become error events. The weakly held MAISProcessor has its task removed on completion and on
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
import events.UpdateSubscriptionEvent;

import java.lang.ref.WeakReference;

import requestcontext.RequestContext;

public final class UpdateSubscriptionRequest extends BaseSubscriptionRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public UpdateSubscriptionRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.UPDATE_SUBSCRIPTION);
        this.processorRef = processorRef;
    }

    @Override
    public final void onFinished(Object responseBody) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        // A 204 carries no body and is reported as a success without a subscription.
        if (isValidResponse(response)) {

            // Read before the status check, but only used on the non-204 path.
            byte[] data = response.data;
            if (response.statusCode == 204) {
                // The cast sets the static type of null for overload resolution of the
                // UpdateSubscriptionEvent constructor.
                listener.onSuccess(new UpdateSubscriptionEvent((Subscription) null));
            } else if (data != null) {
                try {
                    // The body is decoded with the default charset and parsed by
                    // BaseSubscriptionRequest.parseSubscription.
                    Subscription subscription = parseSubscription(eventType, new String(data));

                    listener.onSuccess(new UpdateSubscriptionEvent(subscription));
                } catch (MAISParserException e) {
                    // A parse failure reaches the listener as a ParseErrorEvent carrying
                    // UPDATE_SUBSCRIPTION.
                    listener.onError(new ParseErrorEvent(eventType, e));
                }
            }

        } else {
            // errorType was set by isValidResponse to a transaction id mismatch or an invalid HTTP
            // status.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // The task is cleared before the base class converts and reports the error.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
