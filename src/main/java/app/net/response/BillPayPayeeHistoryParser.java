/*
 * Reads a payee's bill-pay payment history and tags the result with the payee id supplied at
 * construction.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import http.HttpResponse;

public final class BillPayPayeeHistoryParser extends BillPayBaseParser {
    /**
     * Set once per instance, so each payee needs its own parser.
     */
    public final String payeeId;
    public BillPayPayeeHistoryParser(String pId) {
        super();
        payeeId = pId;
    }
    @Override
    public BaseDataContainer parse(HttpResponse response) throws Exception {
        BillPayPayeeHistoryDataContainer sDC = serializer.read(
                BillPayPayeeHistoryDataContainer.class, new String(response.body));
        // The id is applied after the read and before the container is returned.
        sDC.setPayeeId(payeeId);
        return sDC;
    }
}
