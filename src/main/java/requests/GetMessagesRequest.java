/*
 * Loads the user's messages. After isValidResponse passes, a 200 body is parsed as XML into
 * Messages, a 204 yields an empty Messages, and each outcome is sent to the context's listener.
 * The weakly held MAISProcessor has its task removed both when the request finishes and when
 * Volley reports an error, and the error is then passed on to MAISRequest.handleError.
 */
package requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MAISProcessor;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import events.MAISErrorEvent;
import events.MessagesLoadedEvent;
import events.ParseErrorEvent;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.simpleframework.xml.core.Persister;
import requestcontext.RequestContext;

public final class GetMessagesRequest extends MAISRequest {
    public final WeakReference<MAISProcessor> processorRef;

    public GetMessagesRequest(@NonNull RequestContext context, WeakReference<MAISProcessor> processorRef) {
        super(context, MAISEventEnum.GET_MESSAGES);
        this.processorRef = processorRef;
    }

    @Override
    public final void onFinished(@Nullable Object responseBody) {
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();
    }

    /**
     * Reads Messages from the XML with Simple XML. Any exception is logged and rethrown as
     * MAISParserException carrying the request's event type.
     */
    public static Messages parseMessages(MAISEventEnum eventType, String responseBody) throws MAISParserException {
        try {
            Persister persister = new Persister();
            Messages messages = persister.read(Messages.class, responseBody);

            return messages;
        } catch (Exception e) {
            e.getMessage();
            Utils.logError();
            throw new MAISParserException(eventType, e);
        }
    }

    @Override
    public final Object parseResponse(NetworkResponse response) {
        if (isValidResponse(response)) {
            byte[] data = response.data;
            if (data != null) {
                // isValidResponse only accepts 200 or 204, so these branches split the two
                // accepted codes.
                int statusCode = response.statusCode;
                if (HttpURLConnection.HTTP_OK == statusCode) {
                    try {
                        // Decoded with the platform default charset.
                        Messages messages = parseMessages(eventType, new String(data));

                        listener.onSuccess(new MessagesLoadedEvent(messages));
                    } catch (MAISParserException e) {
                        // A parse failure is reported as a ParseErrorEvent that wraps the
                        // MAISParserException.
                        listener.onError(new ParseErrorEvent(eventType, e));
                    }
                } else if (HttpURLConnection.HTTP_NO_CONTENT == statusCode) {
                    // A 204 is reported as a success with an empty Messages object rather than
                    // null, so receivers get a non-null container.
                    listener.onSuccess(new MessagesLoadedEvent(new Messages()));
                } else {
                    listener.onError(new MAISErrorEvent(eventType));
                }
            }
        } else {
            // errorType here is TID_MISMATCH or INVALID_HTTP_STATUS, as recorded by
            // isValidResponse.
            listener.onError(new MAISErrorEvent(eventType, errorType));
        }

        return null;
    }

    @Override
    public final void handleError(VolleyError error) {
        // Runs before super.handleError, so the task is removed even though the listener then gets
        // an error.
        MAISProcessor processor = processorRef.get();
        if (processor != null) processor.removeTask();

        super.handleError(error);
    }
}
