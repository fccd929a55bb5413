/*
 * Turns a bill-pay e-bill response body into its data container; failure bodies are parsed as
 * bill-pay errors by the inherited parseError.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;
import http.HttpResponse;

public final class BillPayEBillParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                BillPayEBillDataContainer.class, new String(response.body));
    }
}
