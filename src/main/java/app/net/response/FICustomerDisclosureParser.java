package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDisclosureDataContainer;
import http.HttpResponse;

/**
 * Parser for FI customer disclosure responses; the response body is not read.
 */
public final class FICustomerDisclosureParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(final HttpResponse response) throws Exception {
        // A new, empty container is returned on every call, so none of its fields reflect the
        // response.
        return new FICustomerDisclosureDataContainer();
    }
}
