/*
 * Turns a deposit slip image response body into its data container.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import http.HttpResponse;
import java.nio.charset.StandardCharsets;

public final class DepositSlipImageParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(final HttpResponse response) throws Exception {
        // The body is decoded explicitly as UTF-8, not with the platform default charset that most
        // sibling parsers use.
        final String result = new String(response.body, StandardCharsets.UTF_8);
        return serializer.read(
                DepositSlipImageDataContainer.class, result);
    }
}
