package app.network;

import com.di.mobilesdk.network.HttpMethod;

/** The address and method of one HTTP request. */
public final class HttpRequest {
    public final String url;
    public final HttpMethod method;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }
}
