/*
 * Turns an init OOB response body into its data container; the body bytes are decoded with the
 * platform default charset before the serializer reads them.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;
import http.HttpResponse;

public final class InitOOBParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(InitOOBDataContainer.class,
                                                         new String(response.body));
    }
}
