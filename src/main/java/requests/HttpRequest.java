package requests;

import com.android.volley.Request;
import com.di.mobilesdk.network.HttpMethod;

/** The address and method of one HTTP request sent through a ResponseRequest. */
public final class HttpRequest {
    public final String url;
    public final HttpMethod method;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /** The Volley method code (Request.Method.GET, POST, PUT or DELETE); -1 without a method. */
    public int getMethodType() {
        if (method == null) {
            return -1;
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
}
