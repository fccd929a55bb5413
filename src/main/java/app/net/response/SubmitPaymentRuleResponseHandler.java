/*
 * Reads the response to a submitted payment rule into a PaymentRuleDataContainer, decoding the
 * body bytes as default-charset text before the static serializer reads them.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRuleDataContainer;
import http.HttpResponse;

public class SubmitPaymentRuleResponseHandler extends BillPayBaseParser
{    
    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(PaymentRuleDataContainer.class, new String(response.body));
    }
}
