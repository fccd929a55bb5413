/*
 * Turns a bill-pay disclosures response body into its data container, decoding the bytes with the
 * platform default charset; errors use the bill-pay error parsing.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;
import http.HttpResponse;

public final class BillPayDisclosuresParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                DisclosuresDataContainer.class, new String(response.body));
    }
}
