/*
 * Reads the text of a successful response body into a single IntraFIRecipientDataContainer using
 * the static serializer in XmlResponseParser; the body must not be null.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientDataContainer;
import http.HttpResponse;

public class IntraFIRecipientResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(IntraFIRecipientDataContainer.class, new String(response.body));
    }
}
