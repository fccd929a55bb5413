package app.net.response;

import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import http.HttpResponse;
import session.SessionManager;

public final class RDCRegistrationParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response)
            throws Exception {
        RDCRegistrationDataContainer rdcRegistrationDataContainer = serializer.read(
                RDCRegistrationDataContainer.class, new String(response.body));

        String sessionId = rdcRegistrationDataContainer.getSessionId();
        // A null or empty session id leaves the current RDC session id unchanged; only
        // a non-empty id replaces it.
        if (!TextUtils.isEmpty(sessionId)) {
            SessionManager.getInstance().rdcSessionId = sessionId;
        }

        return rdcRegistrationDataContainer;
    }
}
