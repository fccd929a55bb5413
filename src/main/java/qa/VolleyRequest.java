/*
 * Sends one HTTP call through a Volley queue, taking the URL and method from an HttpRequest.
 * Headers, body, content type, timeout, retries, cache flag and tag come from public fields set
 * before send(). The listener parses the raw response on Volley's network thread and then receives
 * the result or error on delivery.
 */
package qa;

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
 * One request on a Volley queue, sent by send() with the fields set before.
 */
public class VolleyRequest {
    public final HttpRequest request;
    public final RequestQueue queue;
    public Object tag;
    public int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    public String body;
    public String contentType;
    public Map<String, String> headers = new HashMap<String, String>();
    /**
     * Retries after the first attempt; the default of 0 sends once.
     */
    public int retryCount;
    public boolean shouldCache = true;

    public VolleyRequest(HttpRequest request, RequestQueue queue) {
        this.request = request;
        this.queue = queue;
    }

    public void send(final ResponseListener listener) {
        // String.valueOf turns a null method into "null", so a missing method, like any method
        // other than POST, PUT or DELETE, is sent as GET.
        String name = String.valueOf(request.method);
        int method = "POST".equals(name) ? Request.Method.POST : "PUT".equals(name) ? Request.Method.PUT
                : "DELETE".equals(name) ? Request.Method.DELETE : Request.Method.GET;
        // No error listener is given to Volley here; errors reach the listener through the
        // deliverError override instead.
        Request<Object> call = new Request<Object>(method, request.url, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These overrides read the enclosing fields when Volley calls them, not when
                // send() runs, so a change made after send() but before the request goes out still
                // takes effect.
                return headers != null ? headers : new HashMap<String, String>();
            }

            @Override
            public String getBodyContentType() {
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body string is sent as UTF-8 bytes; with no body, none is sent.
                return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's network thread; the cache entry comes from the response's cache
                // headers and is used only when shouldCache is true.
                return Response.success(listener.parseResponse(response), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(Object response) {
                listener.onResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                listener.onErrorResponse(error);
            }
        };
        // Each retry adds timeout × 1 to the timeout, doubling it. With timeoutMs 10000 and
        // retryCount 2, up to three attempts wait 10, 20 and 40 seconds.
        call.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryCount, 1f));
        call.setShouldCache(shouldCache);
        if (tag != null) {
            call.setTag(tag);
        }
        // Nothing is sent until the queue dispatches the request; send() returns at once.
        queue.add(call);
    }
}
