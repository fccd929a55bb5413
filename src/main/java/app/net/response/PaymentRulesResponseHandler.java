/*
 * Parses the payment rules for one payee and stamps the payee id given at construction onto the
 * parsed container before returning it, so the container stored in the session records which payee
 * the rules were requested for.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import http.HttpResponse;

public class PaymentRulesResponseHandler extends BillPayBaseParser {
    public final String payeeId;

    public PaymentRulesResponseHandler(String _payeeId)
    {
        payeeId = _payeeId;
    }
    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        PaymentRulesDataContainer postBillPayDataContainer = XmlResponseParser.serializer.read(PaymentRulesDataContainer.class, new String(response.body));
        postBillPayDataContainer.setPayeeId(payeeId);
        return postBillPayDataContainer;
    }
}
