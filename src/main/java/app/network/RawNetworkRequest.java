/*
 * Wraps an HttpRequest in a Volley request whose result is the unparsed NetworkResponse. Successes
 * reach the listener's onResponse, and errors reach its onFailure through Volley's error listener.
 * The inner request reads headers, content type and body from this object's public fields when
 * Volley asks for them, not when send runs. Retry policy, caching and tag are copied in send.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.di.mobilesdk.network.HttpMethod;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** Sends one HttpRequest on a Volley queue and hands the raw response to a ResponseListener. */
public final class RawNetworkRequest {
    public final HttpRequest request;
    public final RequestQueue queue;
    public String tag;
    public Map<String, String> headers;
    public String contentType;
    /**
     * Passed as Volley's retry count; its default of 0 means a timed-out request is not retried.
     */
    public int maxRetries;
    public int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    public boolean shouldCache;
    public String body;

    public RawNetworkRequest(HttpRequest request, RequestQueue queue) {
        this.request = request;
        this.queue = queue;
    }

    public void send(final ResponseListener<?> listener) {
        RawRequest raw = new RawRequest(methodOf(request.method), request.url, listener);
        // Built on each send from the current timeout and retry fields, with Volley's default
        // backoff multiplier.
        raw.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        raw.setShouldCache(shouldCache);
        // Without a tag the request cannot be cancelled by tag on the queue.
        if (tag != null) {
            raw.setTag(tag);
        }
        queue.add(raw);
    }

    private static int methodOf(HttpMethod method) {
        // A null method and any value not listed below both go out as GET.
        if (method == null) {
            return Request.Method.GET;
        }
        switch (method) {
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    private final class RawRequest extends Request<NetworkResponse> {
        private final ResponseListener<?> listener;

        RawRequest(int method, String url, final ResponseListener<?> listener) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onFailure(error);
                }
            });
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // An empty map rather than null when no headers were set.
            return headers != null ? headers : Collections.<String, String>emptyMap();
        }

        @Override
        public String getBodyContentType() {
            // Falls back to Volley's default content type when none was set.
            return contentType != null ? contentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // Sent as UTF-8 bytes; a null body sends no body at all.
            return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // The response is passed on unparsed; its cache headers form the cache entry Volley
            // uses when shouldCache is true.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            listener.onResponse(response);
        }
    }
}
