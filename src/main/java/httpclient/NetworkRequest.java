/*
 * Sends one HTTP exchange through a Volley queue. The caller fills the public fields, and
 * setResponseListener builds an inner Volley request from them and adds it to the queue. The inner
 * Call takes its verb and URL from the HttpRequest and its headers, content type and UTF-8 body
 * from the outer fields. It routes parsing, success and errors to the listener. The timeout, retry
 * count and tag are fixed when setResponseListener runs, so they must be set before it.
 */
package httpclient;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request on a Volley queue. The fields are set first; setting the response listener sends
 * the request.
 */
public class NetworkRequest<T> {
    public final HttpRequest request;
    public final RequestQueue queue;
    public String appName;
    public String contentType;
    public int timeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    public String body;
    public Map<String, String> headers = new HashMap<String, String>();
    /**
     * Used only when retryOnFailure is true; otherwise the request gets no retries.
     */
    public int retryCount;
    public boolean retryOnFailure;
    public ResponseListener<T> listener;

    public NetworkRequest(HttpRequest request, RequestQueue queue) {
        this.request = request;
        this.queue = queue;
    }

    public void setResponseListener(ResponseListener<T> listener) {
        this.listener = listener;
        Call call = new Call();
        // With a backoff multiplier of 1, Volley doubles the timeout on each retry: 2500 ms, then
        // 5000 ms, then 10000 ms for a retryCount of 2.
        call.setRetryPolicy(new DefaultRetryPolicy(timeout, retryOnFailure ? retryCount : 0, 1f));
        // Responses are never taken from or stored in Volley's cache.
        call.setShouldCache(false);
        if (appName != null) {
            // Tagging by app name lets the queue cancel all of that app's requests together.
            call.setTag(appName);
        }
        queue.add(call);
    }

    /**
     * Matches on the method's text, so any object whose toString gives POST, PUT or DELETE maps to
     * that verb. Anything else, including null (text "null"), becomes GET.
     */
    static int volleyMethod(Object method) {
        String name = String.valueOf(method);
        if ("POST".equals(name)) {
            return Request.Method.POST;
        } else if ("PUT".equals(name)) {
            return Request.Method.PUT;
        } else if ("DELETE".equals(name)) {
            return Request.Method.DELETE;
        }
        return Request.Method.GET;
    }

    private final class Call extends Request<Object> {
        Call() {
            // The error listener passed to Volley is null because deliverError is overridden
            // below.
            super(volleyMethod(request.method), request.url, null);
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A null header map is replaced by an empty one.
            return headers != null ? headers : new HashMap<String, String>();
        }

        @Override
        public String getBodyContentType() {
            // Without a content type, Volley's default form-encoded type is used.
            return contentType != null ? contentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // A null body sends no request body.
            return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            // Runs on a Volley worker thread. Whatever validateResponse returns, null included, is
            // reported as a success.
            Object result = listener.validateResponse(response);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void deliverResponse(Object response) {
            // The cast is unchecked, so onResponse receives whatever validateResponse produced.
            listener.onResponse((T) response);
        }

        @Override
        public void deliverError(VolleyError error) {
            listener.onError(error);
        }
    }
}
