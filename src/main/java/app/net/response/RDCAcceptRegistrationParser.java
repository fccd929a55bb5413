/*
 * Turns an RDC accept registration response body into its data container, decoding the bytes with
 * the platform default charset before reading.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import http.HttpResponse;

public final class RDCAcceptRegistrationParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                RDCAcceptRegistrationDataContainer.class, new String(response.body));
    }
}
