/*
 * Turns an RDC transaction response body into its data container, decoding the bytes with the
 * platform default charset before the inherited serializer reads them.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import http.HttpResponse;

public final class RDCTransactionParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                RDCTransactionDataContainer.class, new String(response.body));
    }
}
