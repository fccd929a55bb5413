/*
 * Turns an e-bills list response body into its data container, with failure bodies parsed as
 * bill-pay errors by the base class.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import http.HttpResponse;

public final class EBillsParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(EBillsDataContainer.class, new String(response.body));
    }
}
