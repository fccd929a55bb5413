/*
 * Reads a successful transfer-detail response body, decoded as text in the default charset, into a
 * TransferDetailDataContainer through XmlResponseParser's static serializer.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import http.HttpResponse;

public class TransferDetailResponseHandler extends XmlResponseParser {

	@Override
	public BaseDataContainer parseData(HttpResponse response) throws Exception {
		return XmlResponseParser.serializer
		.read(TransferDetailDataContainer.class, new String(response.body));
	}
}
