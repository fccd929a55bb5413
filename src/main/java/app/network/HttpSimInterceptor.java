/*
 * Produces OkHttp responses locally from the HttpSim Parser instead of the network, never calling
 * chain.proceed. It formats the request as an HTTP/1.1 request line with the encoded path and raw
 * query, reads any body as UTF-8 text, and asks the parser for a canned response, passing an empty
 * header map. A response with a body yields the parser's status code and content type; one without
 * a body yields an empty 500 response.
 */
package app.network;

import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.collections.MapsKt;

import logging.AppLogger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

/** Answers requests with responses from the HttpSim parser. */
public final class HttpSimInterceptor
        implements Interceptor {
    /**
     * Media type of the empty 500 body, set once in the static block.
     */
    public static final MediaType JSON_MEDIA_TYPE;

    @Override
    public final okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        HttpUrl url = request.url();
        // queryParts only records whether the URL has a query; the text itself is read again from
        // encodedQuery.
        List<String> queryParts = url.encodedQuery() == null ? null : java.util.Collections.singletonList(url.encodedQuery());
        String requestBody = null;
        String query;
        if (queryParts == null) {
            query = null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(url.encodedQuery());
            query = builder.toString();
        }
        String fullPath = query != null ? path + "?" + query : path;
        // For example, GET /v1/accounts?id=7 gives the line "GET /v1/accounts?id=7 HTTP/1.1".
        String requestLine = request.method() + " " + fullPath + " HTTP/1.1";
        AppLogger.Logger logger = AppLogger.logger;
        logger.log("Demo App HttpSim RequestUrl:  %s", requestLine);
        Parser parser = Parser.getInstance();
        Map headers = MapsKt.emptyMap();
        RequestBody body = request.body();
        if (body != null) {
            // The body is written into an in-memory Buffer and read back as UTF-8; requestBody
            // stays null when the request has no body.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        Response simResponse = parser.getResponse(requestLine, headers, requestBody);
        okhttp3.Response.Builder responseBuilder = new okhttp3.Response.Builder();
        responseBuilder.protocol(Protocol.HTTP_1_1);
        if (simResponse.getBody() != null) {
            responseBuilder.message("");
            responseBuilder.code(simResponse.getStatusCode());
            String contentType = (String) simResponse.getHeaders().get("Content-type");
            // When the simulated response has no Content-type entry, the body is typed as
            // application/json.
            MediaType parse = MediaType.get(contentType == null ? "application/json" : contentType);
            // Same header name as ApiClient.IS_VALID_RESPONSE, set here because HeaderInterceptor
            // is never reached to set it.
            responseBuilder.addHeader("is_Valid_Response", "true");
            String simBody = simResponse.getBody();
            responseBuilder.body(ResponseBody.create(simBody, parse));
        } else {
            responseBuilder.message("");
            responseBuilder.body(ResponseBody.create("", JSON_MEDIA_TYPE));
            // Without a body, the parser's status code is not used and the response is a 500.
            responseBuilder.code(500);
        }
        Object[] logArgs = new Object[1];
        String responseBody = simResponse.getBody();
        logArgs[0] = responseBody == null ? "Empty HttpSim Response" : responseBody;
        logger.log("Demo App HttpSim Response:  %s", logArgs);
        // Added in both outcomes after any parsed content type, so every response carries a JSON
        // Content-type header even when the body's media type differs.
        responseBuilder.addHeader("Content-type", "application/json");
        // OkHttp's Response.Builder requires a request before build(), and this links the response
        // to the request that produced it.
        responseBuilder.request(request);
        return responseBuilder.build();
    }

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json");
    }
}
