/*
 * Turns an e-bill enrollment response body into its data container; bill-pay error bodies are
 * handled by the parseError inherited from BillPayBaseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import http.HttpResponse;

public final class EBillEnrollmentParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                EBillEnrollmentDataContainer.class, new String(response.body));
    }
}
