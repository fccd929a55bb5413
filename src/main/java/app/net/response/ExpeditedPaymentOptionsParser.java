/*
 * Turns an expedited payment options response body into its bill-pay data container; failure
 * bodies are parsed as bill-pay errors carrying the HTTP status.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import http.HttpResponse;

public final class ExpeditedPaymentOptionsParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                ExpeditedPaymentOptionsDataContainer.class, new String(response.body));
    }
}
