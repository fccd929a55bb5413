/*
 * Wraps each MAIS call in a Volley request that sends the given headers and an optional UTF-8 XML
 * body. The caller's RequestCallback parses the raw response and receives the result. execute
 * raises a task counter and callbacks lower it through removeTask, so hasTasks reports calls still
 * running.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import network.RequestCallback;

/**
 * Sends MAIS requests on a Volley queue and counts the ones still running; each request's
 * callback calls removeTask when it is done.
 */
public final class MAISProcessor {
    /**
     * Used as the socket timeout, with zero retries set in execute, so a call fails after a single
     * 30-second attempt.
     */
    private static final int TIMEOUT_MS = 30000;

    public final RequestQueue queue;
    private final AtomicInteger tasks = new AtomicInteger();

    public MAISProcessor(RequestQueue queue) {
        this.queue = queue;
    }

    public void addTask() {
        tasks.incrementAndGet();
    }

    public void removeTask() {
        // Clamped at zero: after an extra removeTask at 0 and then one addTask, hasTasks is true;
        // without the clamp the count would be 0 and hasTasks false.
        if (tasks.decrementAndGet() < 0) {
            tasks.set(0);
        }
    }

    public boolean hasTasks() {
        return tasks.get() > 0;
    }

    public void execute(int method, String url, Map<String, String> headers, String body, RequestCallback<String> callback) {
        addTask();
        MAISVolleyRequest request = new MAISVolleyRequest(method, url, headers, body, callback);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each GET reaches the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    private static final class MAISVolleyRequest extends Request<Object> {
        private final Map<String, String> headers;
        private final String body;
        private final RequestCallback<String> callback;

        MAISVolleyRequest(int method, String url, Map<String, String> headers, String body, final RequestCallback<String> callback) {
            // Volley errors, timeouts included, go straight to callback.handleError.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.handleError(error);
                }
            });
            this.headers = headers;
            this.body = body;
            this.callback = callback;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers != null ? headers : Collections.<String, String>emptyMap();
        }

        @Override
        public String getBodyContentType() {
            return "application/xml; charset=UTF-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
        }

        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            // Runs on a Volley worker thread; the callback's result is passed on unchanged, with
            // the response's cache headers attached.
            Object result = callback.parseResponse(response);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Object response) {
            // Runs on the queue's delivery thread with the object parsed above.
            callback.onFinished(response);
        }
    }
}
