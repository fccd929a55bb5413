package q4;

import java.util.Map;

/**
 * A response as the downloaders see it: the raw body is also reachable as data.
 */
public class HttpResponse extends http.HttpResponse {
    public final byte[] data;

    public HttpResponse(int requestCode, int statusCode, String contentType, Map<String, String> headers, byte[] data) {
        super(requestCode, statusCode, contentType, headers, data);
        this.data = data;
    }
}
