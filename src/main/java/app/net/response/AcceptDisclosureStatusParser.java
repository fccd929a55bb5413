/*
 * Turns a bill-pay accept-disclosure status response body into its data container; failure bodies
 * use the bill-pay error parsing inherited from BillPayBaseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureStatusDataContainer;
import http.HttpResponse;

public final class AcceptDisclosureStatusParser extends BillPayBaseParser {
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        return serializer.read(
                AcceptDisclosureStatusDataContainer.class, new String(response.body));
    }
}
