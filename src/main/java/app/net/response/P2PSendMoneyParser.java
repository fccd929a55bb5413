/*
 * Reads a P2P send money response and returns only the payment it contains, not the wrapping
 * container.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;
import http.HttpResponse;

public final class P2PSendMoneyParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        String xmlString = new String(response.body);
        P2PSendMoneyDataContainer sendMoneyDataContainer =
                serializer.read(P2PSendMoneyDataContainer.class, xmlString);
        // The wrapper is dropped here, so callers receive whatever getPayment returns.
        return sendMoneyDataContainer.getPayment();
    }
}
