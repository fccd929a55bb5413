/*
 * Turns a P2P user response body into its data container, decoding the bytes with the platform
 * default charset before the inherited serializer reads them.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import http.HttpResponse;

public final class P2PUserParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String xmlString = new String(response.body);
        return serializer.read(P2PUserDataContainer.class, xmlString);
    }
}
