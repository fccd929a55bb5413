/*
 * Base for bill-pay parsers: it reads failure bodies as bill-pay errors and attaches the HTTP
 * status.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import http.HttpResponse;

public class BillPayBaseParser extends XmlResponseParser {
    /**
     * Holds the last error parsed by this instance; stays null until parseError runs.
     */
    public BillPayErrorDataContainer billPayError;
    @Override
    public final ErrorDataContainer parseError(HttpResponse response) throws Exception {
        billPayError = serializer.read(BillPayErrorDataContainer.class, new String(response.body));
        billPayError.setHttpStatusCode(response.statusCode);
        return billPayError;
    }
}
