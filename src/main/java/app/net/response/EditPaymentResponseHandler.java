/*
 * Reads a successful edit-payment response body, decoded as text, into a
 * SchedulePaymentConfirmationDataContainer through the serializer kept as a static in
 * XmlResponseParser.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import http.HttpResponse;

public class EditPaymentResponseHandler extends BillPayBaseParser{
    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(SchedulePaymentConfirmationDataContainer.class , new String(response.body));
    }
}
