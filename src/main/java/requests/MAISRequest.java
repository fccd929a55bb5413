/*
 * Base for the notification-service requests that run as RequestCallback<String>. The constructor
 * takes the transaction id from the context's headers and the listener from the context.
 * isValidResponse accepts a response only when its transaction id header matches and its status is
 * 200 or 204, and it stores the reason for a failure in errorType, which subclasses report.
 * handleError turns a Volley error into a MAISErrorEvent, with ErrorInfo parsed from the error
 * body where one exists.
 */
package requests;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;

import events.MAISErrorEvent;

import java.net.HttpURLConnection;
import java.util.Map;

import network.RequestCallback;
import org.simpleframework.xml.core.Persister;
import requestcontext.RequestContext;

public abstract class MAISRequest implements RequestCallback<String> {
    /**
     * The header name is read from a string resource once, when the class is loaded, and is shared
     * by every request.
     */
    public static String tidHeaderKey = Utils.getStringResource(R.string.intuit_tid);
    public final ResponseListener listener;
    /**
     * Null when the context has no headers or no entry under tidHeaderKey.
     */
    public final String transactionId;
    public final MAISEventEnum eventType;
    /**
     * Set again on every isValidResponse call. It stays null until the first call.
     */
    public NotificationResponseErrorEnum errorType;

    public MAISRequest(@NonNull RequestContext context, @NonNull MAISEventEnum type) {
        Map<String, String> headers = context.headers;
        transactionId = headers != null ? headers.get(tidHeaderKey) : null;

        listener = context.listener;
        eventType = type;
        errorType = null;
    }

    @Override
    public void handleError(VolleyError error) {
        // errorInfo stays null when the Volley error carries no network response.
        ErrorInfo errorInfo = null;
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            try {
                // parseErrorInfo calls isValidResponse again, so the errorType field is
                // overwritten here.
                errorInfo = parseErrorInfo(networkResponse);
            } catch (MAISParserException e) {
                // As a fallback, the status code is kept and the raw body is used as the status
                // message.
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(networkResponse.statusCode);
                errorInfo.setStatusMessage(new String(networkResponse.data));
            }
        }
        // This local shadows the field and is derived from the Volley error itself, not from
        // isValidResponse.
        NotificationResponseErrorEnum errorType = NotificationResponseErrorEnum.fromVolleyError(error);
        listener.onError(new MAISErrorEvent(eventType, errorInfo, errorType, error.getCause()));
    }

    public final boolean isValidResponse(NetworkResponse response) {
        errorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;

        // TextUtils.equals treats two nulls as equal, so a request without a transaction id
        // matches a response without the header. For example, a request sent with id "a1" and
        // answered with "a2" becomes TID_MISMATCH.
        if ((response == null) || !TextUtils.equals(transactionId, response.headers != null ? response.headers.get(tidHeaderKey) : null)) {
            errorType = NotificationResponseErrorEnum.TID_MISMATCH;
        }

        // The status is only checked once the ids match, which also guarantees that response is
        // not null here.
        if (errorType == NotificationResponseErrorEnum.NOT_RESPONSE_ERROR) {
            // Only 200 and 204 are accepted. For example, a 201 or a 500 becomes
            // INVALID_HTTP_STATUS.
            if (!((response.statusCode == HttpURLConnection.HTTP_OK) || (response.statusCode == HttpURLConnection.HTTP_NO_CONTENT))) {
                errorType = NotificationResponseErrorEnum.INVALID_HTTP_STATUS;
            }
        }
        return errorType == NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
    }

    /**
     * Builds ErrorInfo from a response. A valid response with a body is parsed from XML, and other
     * cases get an ErrorInfo that holds only a status code.
     */
    public final ErrorInfo parseErrorInfo(NetworkResponse response) throws MAISParserException {
        ErrorInfo errorInfo;
        if (isValidResponse(response)) {
            if (response.data != null) {
                try {
                    Persister persister = new Persister();
                    errorInfo = persister.read(ErrorInfo.class, new String(response.data));
                    errorInfo.setStatusCode(response.statusCode);
                } catch (Exception e) {
                    e.getMessage();
                    Utils.logError();
                    // Tagged XML_PARSER_ERROR rather than the request's own event type.
                    throw new MAISParserException(MAISEventEnum.XML_PARSER_ERROR, e);
                }
            } else {
                errorInfo = new ErrorInfo();
                errorInfo.setStatusCode(response.statusCode);
            }
        } else {
            errorInfo = new ErrorInfo();
            // -1 marks a null response or a transaction id mismatch. An invalid status keeps the
            // real code, for example 404.
            if (response == null || NotificationResponseErrorEnum.TID_MISMATCH == errorType) {
                errorInfo.setStatusCode(-1);
            } else
                errorInfo.setStatusCode(response.statusCode);
        }

        return errorInfo;
    }

}
