/*
 * Reads a successful stop-e-bill response body into a StopEBillDataContainer by turning the bytes
 * into a String and passing it to the shared serializer.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.StopEBillDataContainer;
import http.HttpResponse;

public class StopEBillResponseHandler extends BillPayBaseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(StopEBillDataContainer.class , new String(response.body));
    }
}
