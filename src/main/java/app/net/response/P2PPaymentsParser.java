/*
 * Turns a P2P payments response body into its data container, decoding the bytes with the platform
 * default charset and returning the serializer's result directly.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import http.HttpResponse;

public final class P2PPaymentsParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String xmlString = new String(response.body);
        P2PPaymentsDataContainer paymentsDataContainer =
                serializer.read(P2PPaymentsDataContainer.class, xmlString);
        return paymentsDataContainer;
    }
}
