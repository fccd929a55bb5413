/*
 * Parses a successful bill-pay payee response, decoded as default-charset text, into a
 * BillPayPayeeDataContainer with the static serializer from XmlResponseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import http.HttpResponse;

public class PayeeResponseHandler extends BillPayBaseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(BillPayPayeeDataContainer.class, new String(response.body));
    }
}
