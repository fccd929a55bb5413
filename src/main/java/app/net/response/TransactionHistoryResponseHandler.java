/*
 * Turns a successful transaction-history response into a TransactionHistoryContainer, converting
 * the body bytes to a default-charset String that the shared serializer then reads.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import http.HttpResponse;

public class TransactionHistoryResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer
                .read(TransactionHistoryContainer.class, new String(response.body));
    }
}
