/*
 * Turns an initiate OOB response body into its data container, decoding the bytes with the
 * platform default charset and returning the serializer's result unchanged.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;
import http.HttpResponse;

public final class InitiateOOBParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(InitiateOOBDataContainer.class,
                                                             new String(response.body));
    }
}
