/*
 * Turns a disclosure response body into a Disclosure object, which is returned directly as the
 * parse result through BaseDataContainer.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import http.HttpResponse;

public final class DisclosureParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(Disclosure.class, new String(response.body));
    }
}
