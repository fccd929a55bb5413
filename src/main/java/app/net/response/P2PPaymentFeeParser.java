/*
 * Turns a P2P payment fee response body into its data container; the body is decoded with the
 * platform default charset and the serializer result is returned as is.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;
import http.HttpResponse;

public final class P2PPaymentFeeParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String xmlString = new String(response.body);
        P2PPaymentFeeDataContainer paymentFeeDataContainer =
                serializer.read(P2PPaymentFeeDataContainer.class, xmlString);
        return paymentFeeDataContainer;
    }
}
