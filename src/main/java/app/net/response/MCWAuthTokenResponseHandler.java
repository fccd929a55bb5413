/*
 * Handles a JSON auth-token response. On success, Gson parses the body into an
 * MCWAuthTokenDataContainer that is stored in the session; on failure, the handler builds its own
 * error container instead of calling parseError.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWAuthTokenDataContainer;
import http.HttpResponse;
import session.SessionManager;

public class MCWAuthTokenResponseHandler extends XmlResponseParser {

    @Override
    public BaseDataContainer parseData(HttpResponse response) throws Exception {
        String data = new String(response.body);
        return new com.google.gson.GsonBuilder().create().fromJson(data, MCWAuthTokenDataContainer.class);
    }

    @Override
    public int handle(HttpResponse response) throws Exception {
        if (!isSuccessful(response)) {
            // The error records the HTTP status and, when present, the raw body text as its
            // message, keyed by response.requestCode; this path does not assign the requestCode
            // field.
            ErrorDataContainer errorDataContainer = new ErrorDataContainer();
            errorDataContainer.setHttpStatusCode(response.statusCode);
            if (response.body != null) {
                errorDataContainer.setErrorMessage(new String(response.body));
            }
            SessionManager.getInstance().putErrorContainer(response.requestCode, errorDataContainer);
            return 2008;
        }else {
            if (response.body!= null){
                BaseDataContainer dataContainer = parseData(response);
                if(dataContainer!=null)
                    SessionManager.getInstance().putDataContainer(dataContainer);
            }
            // 2002 is returned even with a null body, in which case nothing is stored.
            return 2002;
        }
    }
}
