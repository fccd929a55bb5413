/*
 * Reads a JSON integration user token with Gson, keeps it in a public field and puts it in the
 * session inside parseData itself. handle skips error parsing entirely, and parseError returns
 * null, so no error container is ever built.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserTokenDataContainer;
import http.HttpResponse;
import session.SessionManager;

public class IntegrationUserTokenHandler extends XmlResponseParser {

    public IntegrationUserTokenDataContainer integrationUserToken;

    @Override
    public ErrorDataContainer parseError(HttpResponse response) {
        return null;

    }

    @Override
    public BaseDataContainer parseData(HttpResponse response) {
        byte[] body = response.body;
        // Decodes explicitly as UTF-8. handle calls parseData without checking the body, so a null
        // body reaches Gson as null text.
        String data = body != null ? new String(body, kotlin.text.Charsets.UTF_8) : null;
        integrationUserToken = (IntegrationUserTokenDataContainer) new com.google.gson.GsonBuilder().create().fromJson(data, IntegrationUserTokenDataContainer.class);
        SessionManager.getInstance().putDataContainer(integrationUserToken);
        return integrationUserToken;
    }

    // On failure the raw HTTP status code is returned instead of the error code.
    @Override
    public int handle(HttpResponse response) {
        if (!isSuccessful(response)) {
            return (response.statusCode);
        }
        parseData(response);
        return 2002;
    }
}
