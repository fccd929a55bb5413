package app.network;

import cl.e_2;

import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.collections.MapsKt;

import logging.AppLogger;

import okhttp3.Protocol;

import qk.o_2;
import qk.p_2;
import qk.q_2;
import qk.t_2;
import qk.w_2;
import qk.x_2;
import qk.y_2;

import vk.f_2;

/** Answers requests with responses from the HttpSim parser. */
public final class HttpSimInterceptor
        implements p_2 {
    public static final q_2 JSON_MEDIA_TYPE;

    /**
     * The request is never passed on down the chain. Every call is answered from the HttpSim
     * parser, including when it returns no body.
     */
    @Override
    public final x_2 intercept(p_2.a_2 chain) throws IOException {
        t_2 request = ((f_2) chain).e;
        String path = request.a.b();
        o_2 url = request.a;
        List<String> queryParts = url.g;
        String requestBody = null;
        String query;
        if (queryParts == null) {
            query = null;
        } else {
            StringBuilder builder = new StringBuilder();
            o_2.b_2.f(builder, url.g);
            query = builder.toString();
        }
        // Builds a request line such as "GET /accounts?a=1 HTTP/1.1"; the "?" and query are left
        // out when the URL has none.
        String fullPath = query != null ? path + "?" + query : path;
        String requestLine = request.b + " " + fullPath + " HTTP/1.1";
        AppLogger.Logger logger = AppLogger.logger;
        logger.log("Demo App HttpSim RequestUrl:  %s", requestLine);
        Parser parser = Parser.getInstance();
        // The parser gets no headers, only the request line and the body text, which is null when
        // the request has no body.
        Map headers = MapsKt.emptyMap();
        w_2 body = request.d;
        if (body != null) {
            e_2 buffer = new e_2();
            body.c(buffer);
            requestBody = buffer.d0();
        }
        Response simResponse = parser.getResponse(requestLine, headers, requestBody);
        x_2.a_2 responseBuilder = new x_2.a_2();
        responseBuilder.b = Protocol.HTTP_1_1;
        if (simResponse.getBody() != null) {
            responseBuilder.d = "";
            responseBuilder.c = simResponse.getStatusCode();
            Pattern pattern = q_2.d;
            String contentType = (String) simResponse.getHeaders().get("Content-type");
            // Falls back to application/json when the simulated response has no "Content-type"
            // header.
            q_2 parse = q_2.a_2.a(contentType == null ? "application/json" : contentType);
            responseBuilder.f.a("is_Valid_Response", "true");
            String simBody = simResponse.getBody();
            responseBuilder.g = y_2.b_2.a(simBody, parse);
        } else {
            // With no simulated body, 500 is used instead of the parser's status, the body is
            // empty JSON, and is_Valid_Response is not added.
            responseBuilder.d = "";
            responseBuilder.g = y_2.b_2.a("", JSON_MEDIA_TYPE);
            responseBuilder.c = 500;
        }
        Object[] logArgs = new Object[1];
        String responseBody = simResponse.getBody();
        logArgs[0] = responseBody == null ? "Empty HttpSim Response" : responseBody;
        logger.log("Demo App HttpSim Response:  %s", logArgs);
        responseBuilder.f.a("Content-type", "application/json");
        responseBuilder.a = request;
        return responseBuilder.a();
    }

    static {
        Pattern pattern = q_2.d;
        JSON_MEDIA_TYPE = q_2.a_2.a("application/json");
    }
}
