// Stand-in for the DI httpsim SDK (com.di.httpsim, not served): one simulated HTTP answer.
package com.di.httpsim;

import java.util.LinkedHashMap;
import java.util.Map;

public class Response {
    private final int statusCode;
    private final Map<String, String> headers;
    private final String body;

    public Response(int statusCode, Map<String, String> headers, String body) {
        this.statusCode = statusCode;
        this.headers = headers != null ? headers : new LinkedHashMap<String, String>();
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Null when no simulated answer matched. */
    public String getBody() {
        return body;
    }
}
