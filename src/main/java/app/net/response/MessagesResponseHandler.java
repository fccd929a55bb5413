/*
 * Reads a successful messages response body into a MessagesDataContainer; the bytes become a
 * String in the default charset before the shared serializer parses them.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import http.HttpResponse;

public class MessagesResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(MessagesDataContainer.class, new String(response.body));
    }
}
