package qa;

import com.di.mobilesdk.network.HttpMethod;

/**
 * Target of one HTTP exchange: the URL and the method.
 */
public class HttpRequest {
    public final String url;
    public HttpMethod method;

    public HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }
}
