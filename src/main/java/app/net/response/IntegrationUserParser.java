/*
 * Reads an integration user from a JSON body with Gson, keeps it in a field and passes it to the
 * session.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer;
import http.HttpResponse;
import java.nio.charset.StandardCharsets;
import session.SessionManager;

public final class IntegrationUserParser extends XmlResponseParser {
    public IntegrationUserDataContainer integrationUser;

    @Override
    public ErrorDataContainer parseError(HttpResponse response) {
        return null;
    }

    @Override
    public BaseDataContainer parse(HttpResponse response) {
        String data = null;
        // A null body leaves data null; Gson then returns null, so a null user is stored in the
        // field and in the session.
        if (response.body != null) {
            data = new String(response.body, StandardCharsets.UTF_8);
        }

        // The body is JSON
        Object fromJson = new com.google.gson.GsonBuilder().create().fromJson(data, IntegrationUserDataContainer.class);
        integrationUser = (IntegrationUserDataContainer) fromJson;
        SessionManager instance = SessionManager.getInstance();
        instance.setIntegrationUser(integrationUser);

        return integrationUser;
    }

    @Override
    public int getResultCode(HttpResponse responses) {
        int code;
        // When isError is false, the raw HTTP status becomes the result; otherwise this method
        // parses the body itself and reports 2002.
        if (!ResponseHandler.isError(responses)) {
            code = responses.statusCode;
        } else {
            this.parse(responses);
            code = 2002;
        }

        return code;
    }
}
