/*
 * Decodes an initiate OTP body as UTF-8, reads it into its container and stores it in the session
 * as initiateOtp before returning it.
 */
package app.net.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import http.HttpResponse;
import java.nio.charset.StandardCharsets;
import session.SessionManager;

public final class InitiateOTPParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String xmlString = new String(response.body, StandardCharsets.UTF_8);
        Object fromXml = serializer.read(InitiateOTPDataContainer.class, xmlString);
        // A null read result passes this cast and would be stored in the session as null.
        final InitiateOTPDataContainer dataContainer = (InitiateOTPDataContainer) fromXml;
        SessionManager sessionManager = SessionManager.getInstance();
        // Assigned while holding SessionManager.LOCK; the same object is then returned.
        synchronized (SessionManager.LOCK) {
            sessionManager.initiateOtp = dataContainer;
            return dataContainer;
        }
    }
}
