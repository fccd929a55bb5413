/*
 * Parses the text of a successful scheduled-bill response into a ScheduledBillDataContainer; a
 * null body would make the String constructor throw NullPointerException.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import http.HttpResponse;

public class ScheduledBillResponseHandler extends BillPayBaseParser{

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(ScheduledBillDataContainer.class, new String(response.body));
    }
}
