/*
 * Parent class for parsers of APX JSON endpoints. parseError converts an error body into an
 * ErrorDataContainer carrying the code, message, an error type derived from the HTTP status, the
 * status code itself and shared error context. Subclasses reuse authJsonAdapter to read their
 * success bodies.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthenticationJsonAdapter;
import com.banking.bankinglibrary.model.datacontainer.common.APXError;
import com.banking.bankinglibrary.model.datacontainer.common.APXErrorJsonAdapter;
import com.squareup.moshi.Moshi;

import app.common.ResponseConfig;
import http.HttpResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class ApxErrorResponseParser extends ResponseHandler {
    /**
     * Subclasses read success bodies with this adapter; every parser instance builds its own Moshi
     * for it.
     */
    public final APXAuthenticationJsonAdapter authJsonAdapter = new APXAuthenticationJsonAdapter(new Moshi.Builder().build());
    public final APXErrorJsonAdapter errorJsonAdapter = new APXErrorJsonAdapter(new Moshi.Builder().build());

    @Override
    public final ErrorDataContainer parseError(HttpResponse response) throws IOException {
        // The body is decoded as UTF-8. When the adapter yields null, the code and message stay
        // null, but the type and status are still filled in.
        APXError apxError = this.errorJsonAdapter.fromJson(new String(response.body, StandardCharsets.UTF_8));
        ErrorDataContainer errorDataContainer = new ErrorDataContainer();
        String errorMessage = null;
        errorDataContainer.setErrorCode(apxError != null ? apxError.getCode() : null);
        if (apxError != null) {
            errorMessage = apxError.getMessage();
        }
        errorDataContainer.setErrorMessage(errorMessage);
        // Only 4xx is classed as a user error; for example, 404 gives USER_ERROR, while 500, 302
        // or any other status gives APP_ERROR.
        if (400 <= response.statusCode && response.statusCode < 500) {
            errorDataContainer.setErrorType("USER_ERROR");
        } else {
            errorDataContainer.setErrorType("APP_ERROR");
        }
        errorDataContainer.setHttpStatusCode(response.statusCode);
        ResponseConfig.attachErrorContext(errorDataContainer);
        return errorDataContainer;
    }
}
