/*
 * Removes a subscription. The subscription id comes from an UnsubscribeContext, and any valid
 * response, meaning a matching transaction id with status 200 or 204, counts as success, with the
 * body ignored. Both completion and error remove the task from the weakly held MAISProcessor.
 */
package requests;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;

import events.MAISErrorEvent;
import events.UnsubscribeEvent;

import java.lang.ref.WeakReference;

import requestcontext.UnsubscribeContext;

public final class UnsubscribeRequest extends MAISRequest {
    public final String subscriptionId;
    public final WeakReference<MAISProcessor> processorRef;

    public UnsubscribeRequest(@NonNull UnsubscribeContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.UNSUBSCRIBE);
        // Kept so that the success event can name the removed subscription.
        subscriptionId = context.subscriptionId;
        EventTypeEnum subscriptionEventType = context.eventType;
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
            // No body is read, so a 200 and a 204 give the same UnsubscribeEvent.
            listener.onSuccess(new UnsubscribeEvent(subscriptionId));
        } else {
            // errorType is TID_MISMATCH or INVALID_HTTP_STATUS, as set by isValidResponse.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // The processor task is removed before the listener gets the error from
        // MAISRequest.handleError.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
