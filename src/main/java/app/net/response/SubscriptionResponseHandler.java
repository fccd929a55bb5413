/*
 * Reads a successful response body, decoded as default-charset text, into a single Subscription
 * object using the serializer held statically by XmlResponseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import http.HttpResponse;

public class SubscriptionResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer
                .read(Subscription.class, new String(response.body));
    }
}
