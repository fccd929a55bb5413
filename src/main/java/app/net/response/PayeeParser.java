/*
 * Turns a payee response body into its data container; failure bodies are parsed as bill-pay
 * errors, with the HTTP status attached by BillPayBaseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;
import http.HttpResponse;

public final class PayeeParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(PayeeDataContainer.class,
                                                                new String(response.body));
    }
}
