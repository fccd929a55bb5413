package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import http.HttpResponse;

public class IntraFITransferMoneyResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        // A transfer (own accounts or intra-FI) answers with the transfer details.
        return XmlResponseParser.serializer.read(TransferDetailDataContainer.class, new String(response.body));
    }
}
