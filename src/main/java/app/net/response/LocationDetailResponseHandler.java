/*
 * Converts a successful response body, decoded with the platform default charset, into a
 * LocationDataContainer via the serializer held statically by XmlResponseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import http.HttpResponse;

public class LocationDetailResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(LocationDataContainer.class, new String(response.body));
    }
}
