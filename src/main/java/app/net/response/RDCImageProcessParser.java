/*
 * Reads RDC image processing responses: successful bodies become a process container whose session
 * id, when present, is copied into the session, and failure bodies become RDC errors carrying the
 * HTTP status.
 */
package app.net.response;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import http.HttpResponse;
import session.SessionManager;

public final class RDCImageProcessParser extends XmlResponseParser {

    @Override
    public ErrorDataContainer parseError(HttpResponse response) throws Exception {
        // Failure bodies use the RDC error container rather than the generic one, and the HTTP
        // status is added after reading.
        RDCErrorDataContainer error = serializer.read(RDCErrorDataContainer.class, new String(response.body));
        error.setHttpStatusCode(response.statusCode);
        return error;
    }

    @Override
    public BaseDataContainer parse(HttpResponse response)
            throws Exception {
        RDCImageProcessDataContainer rdcTransactionDataContainer = serializer.read(
                RDCImageProcessDataContainer.class, new String(response.body));

        String sessionId = rdcTransactionDataContainer.getSessionId();
        // A null or empty session id leaves the current RDC session id unchanged; only a non-empty id
        // replaces it.
        if (!TextUtils.isEmpty(sessionId)) {
            SessionManager.getInstance().rdcSessionId = sessionId;
        }

        // The container is returned whether or not it carried a session id.
        return rdcTransactionDataContainer;
    }
}
