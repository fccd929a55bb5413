/*
 * Turns an alternate-credentials response body into its data container using the inherited
 * serializer.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import http.HttpResponse;

public final class AlternateCredentialsParser extends XmlResponseParser {
    @Override
    public BaseDataContainer parse(final HttpResponse response) throws Exception {
        String xmlString = new String(response.body);
        Utils.logError();
        // The returned container comes from this read; the body bytes are decoded with the
        // platform default charset.
        return serializer.read(AlternateCredentialsDataContainer.class, new String(response.body));
    }
}
