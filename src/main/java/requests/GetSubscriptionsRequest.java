/*
 * Fetches the user's subscription list. A valid 204 gives an empty Subscriptions, a body is parsed
 * from XML, and a missing body, a parse failure or an invalid response becomes an error event for
 * the context's listener. The MAISProcessor is held weakly, and its task is removed both in
 * onFinished and in handleError.
 */
package requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import events.MAISErrorEvent;
import events.ParseErrorEvent;
import events.SubscriptionsLoadedEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.simpleframework.xml.core.Persister;
import requestcontext.RequestContext;

public final class GetSubscriptionsRequest extends MAISRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetSubscriptionsRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.GET_SUBSCRIPTIONS);
        this.processorRef = processorRef;
    }

    @Override
    public final void onFinished(@Nullable Object responseBody) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();
    }

    /**
     * Reads Subscriptions from the XML with Simple XML's Persister. Any exception is logged and
     * rethrown as MAISParserException with the request's event type.
     */
    public static Subscriptions parseSubscriptions(MAISEventEnum eventType, String responseBody) throws MAISParserException {
        try {
            Persister persister = new Persister();
            Subscriptions subscriptions = persister.read(Subscriptions.class, responseBody);

            return subscriptions;
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            throw new MAISParserException(eventType, e);
        }
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        if (isValidResponse(response)) {
            // A 204 is checked before the body, so a server that returns no content never reaches
            // the parser.
            if (HttpURLConnection.HTTP_NO_CONTENT == response.statusCode) {
                // Unlike the single-subscription request, which passes null, a 204 here yields an
                // empty Subscriptions object.
                listener.onSuccess(new SubscriptionsLoadedEvent(new Subscriptions()));
            } else {
                byte[] data = response.data;
                if (data != null) {
                    try {
                        // The bytes are decoded with the platform default charset.
                        Subscriptions subscriptions = parseSubscriptions(eventType, new String(data));

                        listener.onSuccess(new SubscriptionsLoadedEvent(subscriptions));
                    } catch (MAISParserException e) {
                        // Parse failures reach the listener as a ParseErrorEvent, not as a
                        // MAISErrorEvent.
                        listener.onError(new ParseErrorEvent(eventType, e));
                    }
                } else {
                    // A valid non-204 response with null data is reported with a
                    // NullPointerException as the cause and null ErrorInfo and error type.
                    listener.onError(new MAISErrorEvent(eventType, null, null, new NullPointerException()));
                }
            }
        } else {
            // errorType holds the reason recorded by isValidResponse: a transaction id mismatch or
            // a status other than 200 or 204.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // Clears the processor task before delegating error reporting to MAISRequest.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
