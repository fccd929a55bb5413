/*
 * Turns an RDC get image response body into its data container; the body is decoded with the
 * platform default charset and the serializer result is returned unchanged.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import http.HttpResponse;

public final class RDCGetImageParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        RDCGetImageDataContainer dataContainer =
                serializer.read(RDCGetImageDataContainer.class, new String(response.body));
        return dataContainer;
    }
}
