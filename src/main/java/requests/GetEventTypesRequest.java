/*
 * Fetches the message event types. isValidResponse checks the response, then the body is parsed as
 * XML into MessageEventTypes and two ids are filtered out, and the result or the failure goes to
 * the context's listener. The request holds its MAISProcessor only weakly, and both onFinished and
 * handleError call removeTask on it while it is still reachable. Results travel only through the
 * listener, so parseResponse returns null.
 */
package requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.MessageEventType;
import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import events.MAISErrorEvent;
import events.MAISEventTypesSuccessEvent;
import events.ParseErrorEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.core.Persister;
import requestcontext.RequestContext;

public final class GetEventTypesRequest extends MAISRequest {
    /**
     * Held weakly, so the request does not keep the processor reachable, and every use must
     * tolerate get() returning null.
     */
    public final WeakReference<MAISProcessor> processorRef;

    public GetEventTypesRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.GET_EVENT_TYPES);
        this.processorRef = processorRef;
    }

    @Override
    public final void onFinished(@Nullable Object responseBody) {
        // Removes this request's task from the processor, unless the processor has already been
        // collected.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        // isValidResponse also sets errorType, which the else branch reports when the transaction
        // id or the status check fails.
        if (isValidResponse(response)) {
            byte[] data = response.data;
            if (data != null) {

                try {
                    // The bytes are decoded with the platform default charset before XML parsing.
                    MessageEventTypes eventTypes = parseEventTypes(eventType, new String(data));

                    listener.onSuccess(new MAISEventTypesSuccessEvent(eventTypes));
                } catch (MAISParserException e) {
                    listener.onError(new ParseErrorEvent(eventType, e));
                }
            }
        } else {
            // At this point errorType is TID_MISMATCH or INVALID_HTTP_STATUS, as set by
            // isValidResponse.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }
        return null;
    }

    /**
     * Parses and filters in one step. A null result or a null list passes through unchanged, and
     * any exception, including one raised while filtering, becomes MAISParserException.
     */
    public static MessageEventTypes parseEventTypes(MAISEventEnum eventType, String responseBody) throws MAISParserException {
        try {
            Persister persister = new Persister();
            MessageEventTypes eventTypes = persister.read(MessageEventTypes.class, responseBody);

            // remove unwanted items
            if (eventTypes != null) {
                List<MessageEventType> eventTypeList = eventTypes.getEventTypes();
                if (eventTypeList != null) {
                    // The explicit Iterator lets entries be removed while the list is being
                    // walked.
                    for (Iterator<MessageEventType> iterator = eventTypeList.iterator(); iterator.hasNext(); ) {
                        MessageEventType eventType1 = iterator.next();
                        // Drops entries whose id equals the name of the SCHTRNSFR or CASEmail_old
                        // constant. Calling equals on the constant's name keeps a null id from
                        // throwing.
                        if (EventTypeEnum.SCHTRNSFR.name().equals(eventType1.getId()) || EventTypeEnum.CASEmail_old.name().equals(eventType1.getId())) {
                            iterator.remove();
                        }
                    }
                }
            }

            return eventTypes;
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            throw new MAISParserException(eventType, e);
        }
    }

    @Override
    public final void handleError(VolleyError error) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        // The task is removed before the base class turns the Volley error into a MAISErrorEvent
        // for the listener.
        super.handleError(error);
    }
}
