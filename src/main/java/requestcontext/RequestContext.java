package requestcontext;

import java.util.Map;

import requests.ResponseListener;

/** What a MAIS request is sent with: its HTTP headers and the listener told of the result. */
public class RequestContext {
    public final Map<String, String> headers;
    public final ResponseListener listener;

    public RequestContext(Map<String, String> headers, ResponseListener listener) {
        this.headers = headers;
        this.listener = listener;
    }
}
