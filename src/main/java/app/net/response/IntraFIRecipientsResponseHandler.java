/*
 * Reads an IntraFIRecipientsDataContainer from XML. Around the inherited handling, it puts an
 * error-flagged instance in the session on failure and an empty instance on success when none was
 * stored.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsDataContainer;
import session.SessionManager;
import http.HttpResponse;

public class IntraFIRecipientsResponseHandler extends XmlResponseParser {
    @Override
    public ErrorDataContainer parseError(HttpResponse response) throws Exception {
        // Stores the flagged container before delegating, so the flag is set even if
        // super.parseError throws or returns null.
        IntraFIRecipientsDataContainer container = new IntraFIRecipientsDataContainer();
        container.setError( true);
        SessionManager.getInstance().putDataContainer( container);

        return super.parseError(response);
    }

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(IntraFIRecipientsDataContainer.class, new String(response.body));
    }
    @Override
    public int handle(HttpResponse response) throws Exception {
        // Codes other than 2002 and 2008 pass through unchanged without touching the session.
        int code = super.handle(response);
        if ( 2002 == code )
        {
            // Make sure an (empty) recipients container is always present after success
            SessionManager sessionmanager = SessionManager.getInstance();
            BaseDataContainer container = sessionmanager.getDataContainer(
                    IntraFIRecipientsDataContainer.class.getName());
            if (container == null)
                sessionmanager.putDataContainer(new IntraFIRecipientsDataContainer());
        }else if ( 2008 == code )
        {
            // A second flagged instance is stored here, so the error flag does not depend on
            // parseError having run.
            IntraFIRecipientsDataContainer container = new IntraFIRecipientsDataContainer();
            container.setError( true);
            SessionManager.getInstance().putDataContainer(container);
        }
        return code;
    }
}
