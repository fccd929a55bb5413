/*
 * Turns a user offers response body into its data container; the bytes are decoded with the
 * platform default charset and the serializer result is returned directly.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRUserOffersDataContainer;
import http.HttpResponse;

/**
 * Parser for user offers.
 */
public final class UserOffersParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(PRUserOffersDataContainer.class,
                                                                  new String(response.body));
    }
}
