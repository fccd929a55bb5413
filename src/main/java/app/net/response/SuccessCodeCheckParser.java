/*
 * Returns 2002 when ResponseHandler.isError is true for the response; any other response gets the
 * inherited result code.
 */
package app.net.response;

import http.HttpResponse;

public final class SuccessCodeCheckParser extends XmlResponseParser {
    @Override
    public int getResultCode(HttpResponse response) throws Exception {
        if (ResponseHandler.isError(response)) {
            return 2002;
        }

        return super.getResultCode(response);
    }
}
