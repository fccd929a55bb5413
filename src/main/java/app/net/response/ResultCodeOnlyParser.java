package app.net.response;

import http.HttpResponse;

/**
 * Parser that always returns result code 2002; the error body is parsed when the response
 * check fails.
 */
public final class ResultCodeOnlyParser extends XmlResponseParser {
    @Override
    public int getResultCode(HttpResponse response) throws Exception {
        if (!ResponseHandler.isError(response)) {
            // The error container returned by parseError is discarded.
            this.parseError(response);
        }
        return 2002;
    }
}
