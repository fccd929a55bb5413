/*
 * Turns a successful bill-pay response body into a BillPayUnpaidBillsDataContainer by decoding the
 * bytes as text and reading them with the shared static serializer.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayUnpaidBillsDataContainer;
import http.HttpResponse;

public class BillPayUnpaidBillsResponseHandler extends BillPayBaseParser{
    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(BillPayUnpaidBillsDataContainer.class , new String(response.body));
    }
}
