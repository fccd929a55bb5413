/*
 * Parses the token-enforcement response as UTF-8 JSON and stores the result in the session under
 * SessionManager.lock, returning the same container. Unlike the approval-count handler, it also
 * stores a null parse result, which clears any earlier value.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.nio.charset.Charset;

import http.HttpResponse;
import json.JsonParserFactory;
import session.SessionManager;
import kotlin.text.Charsets;

public final class TokenEnforcementHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) {
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      Object parsed = (new JsonParserFactory()).create().fromJson(TokenEnforcementDataContainer.class, data);
      TokenEnforcementDataContainer container = (TokenEnforcementDataContainer)parsed;
      SessionManager dataStore = SessionManager.getDataStore();
      synchronized(SessionManager.lock) {
         dataStore.tokenEnforcementDataContainer = container;
         // Returning inside the synchronized block releases the lock as the method exits.
         return container;
      }
   }
}
