/*
 * Reads a Subscriptions object from a successful response body's text with the shared static
 * serializer; a null body makes new String throw.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import http.HttpResponse;

public class SubscriptionsResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer
                .read(Subscriptions.class, new String(response.body));
    }
}
