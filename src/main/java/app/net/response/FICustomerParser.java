/*
 * Deserializes the body outside any lock and takes SessionManager.LOCK only for the session
 * assignment.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import http.HttpResponse;
import session.SessionManager;

/**
 * Parser for FI customer responses; the result is also stored in the session.
 */
public final class FICustomerParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(final HttpResponse response) throws Exception {
        final FICustomerDataContainer dataContainer = serializer
                .read(FICustomerDataContainer.class, new String(response.body));
        SessionManager sessionManager = SessionManager.getInstance();
        // The return sits inside the block, so the lock is released after fiCustomer is set, and
        // the caller gets that same object.
        synchronized (SessionManager.LOCK) {
            sessionManager.fiCustomer = dataContainer;
            return dataContainer;
        }
    }
}
