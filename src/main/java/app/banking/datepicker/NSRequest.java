package app.banking.datepicker;

import app.network.HttpRequest;

import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

/**
 * One notification service event to be handled by a state machine: its type, the listener told
 * of the result and, for events sent to the server, the HTTP request and its headers.
 */
public abstract class NSRequest {
    public final Object type;
    public final Object listener;
    public final HttpRequest httpRequest;
    public final Map<String, String> headers;

    public NSRequest(Object type, Object listener) {
        this(type, listener, null, null);
    }

    public NSRequest(Object type, Object listener, String url, HttpMethod method, Map<String, String> headers) {
        this(type, listener, new HttpRequest(url, method), headers);
    }

    private NSRequest(Object type, Object listener, HttpRequest httpRequest, Map<String, String> headers) {
        this.type = type;
        this.listener = listener;
        this.httpRequest = httpRequest;
        this.headers = headers;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mType=" + type + ", mUrl=" + (httpRequest != null ? httpRequest.url : null) + '}';
    }
}
