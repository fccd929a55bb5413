package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import http.HttpResponse;
import session.SessionManager;

public final class ErrorCodeReportParser extends XmlResponseParser {
    @Override
    public int getResultCode(HttpResponse response) throws Exception {
        // isError is true for a successful status, so failed responses report code 1071 to the
        // session, with the status and any body text, and return 2008; all others return 2002.
        if (!ResponseHandler.isError(response)) {
            ErrorDataContainer edc = new ErrorDataContainer();
            edc.setHttpStatusCode(response.statusCode);
            if (response.body != null) {
                edc.setErrorMessage(new String(response.body));
            }
            SessionManager.getInstance().reportError(1071, edc);
            return 2008;
        }
        return 2002;
    }
}
