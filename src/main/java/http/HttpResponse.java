/*
 * Holds one network response for the parsers: the request code it answers, the HTTP status,
 * content type, headers and raw body bytes, all set once by the constructor.
 */
package http;

import java.util.Map;

/** A network response as the parsers see it. */
public class HttpResponse {
    public final int requestCode;
    public final int statusCode;
    public final String contentType;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpResponse(int requestCode, int statusCode, String contentType, Map<String, String> headers, byte[] body) {
        this.requestCode = requestCode;
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.headers = headers;
        this.body = body;
    }
}
