/*
 * Parses the text of a successful view-e-bill response into a ViewEBillDataContainer with the
 * serializer that XmlResponseParser keeps as a static field.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ViewEBillDataContainer;
import http.HttpResponse;

public class ViewEBillResponseHandler extends BillPayBaseParser{
    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        return XmlResponseParser.serializer.read(ViewEBillDataContainer.class , new String(response.body));
    }
}
