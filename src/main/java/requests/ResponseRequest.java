/*
 * Wraps an HttpRequest in a Volley request whose public fields (headers, user agent, priority,
 * retry policy, cache flag) are read by Volley's getters as it runs. The listener parses the raw
 * response on the network thread and then receives the result or the error; a parse failure is
 * turned into an error. Set the fields before adding the request to a queue, because the cache
 * flag is applied when the queue takes it.
 */
package requests;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request for an HttpRequest whose raw answer is turned into a result by its listener:
 * parseResponse runs on the network thread, onResponse and onError on the main thread.
 */
public class ResponseRequest<T> extends Request<T> {

    /** Receives the parsed answer of a ResponseRequest, or its failure. */
    public interface ResponseListener<T> {
        void onError(VolleyError error);

        /**
         * Returns Object, so the result is cast to T unchecked; a mismatched type is not detected
         * in parseNetworkResponse.
         */
        Object parseResponse(NetworkResponse response);

        void onResponse(T data);
    }

    public final ResponseListener<T> listener;
    public String appName;
    public Request.Priority priority = Request.Priority.NORMAL;
    public Map<String, String> headers = new HashMap<>();
    public RetryPolicy retryPolicy = new DefaultRetryPolicy();
    /**
     * False by default, so responses are not cached unless this is set before queueing.
     */
    public boolean shouldCache;

    public ResponseRequest(HttpRequest request, final ResponseListener<T> listener) {
        // getMethodType gives -1 when the request has no method, and that value is passed to
        // Volley unchanged. Errors Volley reports go to the listener's onError.
        super(request.getMethodType(), request.url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a fresh map on each call, skipping entries with a null key or value. For example,
        // {Accept=json, X=null} with appName Bank gives {Accept=json, User-Agent=Bank}.
        Map<String, String> all = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    all.put(header.getKey(), header.getValue());
                }
            }
        }
        // appName fills User-Agent only when the caller has not set that exact key; the lookup is
        // case-sensitive, so "user-agent" does not block it.
        if (appName != null && !all.containsKey("User-Agent")) {
            all.put("User-Agent", appName);
        }
        return all;
    }

    @Override
    public Request.Priority getPriority() {
        // A null priority falls back to NORMAL, and a null retry policy to Volley's own.
        return priority != null ? priority : Request.Priority.NORMAL;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return retryPolicy != null ? retryPolicy : super.getRetryPolicy();
    }

    /** The queue takes the request here, after its fields were set: apply the cache flag. */
    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        // RequestQueue.add calls this before it checks shouldCache to choose between the cache and
        // network queues, so the field is copied in here.
        setShouldCache(shouldCache);
        return super.setRequestQueue(requestQueue);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseResponse runs on the network thread.
            return Response.success((T) listener.parseResponse(response),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            // A runtime exception from parsing becomes a VolleyError and reaches the listener's
            // onError through the error listener given to the constructor.
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
