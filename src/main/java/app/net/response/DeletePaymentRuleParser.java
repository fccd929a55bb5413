/*
 * Turns a delete-payment-rule response body into its bill-pay data container; failure bodies are
 * read as bill-pay errors with the HTTP status attached.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DeletePaymentRuleDataContainer;
import http.HttpResponse;

public final class DeletePaymentRuleParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                DeletePaymentRuleDataContainer.class, new String(response.body));
    }
}
