/*
 * Parses the entitlements response by hand with Gson trees, turning each object in the
 * "entitlements" array into a TINAccountEntitlement. It logs whether any entries were skipped and
 * stores the result in the session. If an accounts container is already stored, it copies the
 * entitlements into it. TinAccountsHandler does the reverse join, so whichever of the two
 * responses arrives second links accounts and entitlements.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlement;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;

import java.nio.charset.Charset;
import java.util.ArrayList;

import http.HttpResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import json.JsonParserFactory;
import com.google.gson.JsonPrimitive;
import logging.AppLogger;
import session.SessionManager;
import kotlin.text.Charsets;

public final class TinAccountEntitlementsHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) throws Exception {
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      Object parsed = (new JsonParserFactory()).create().fromJson(JsonObject.class, data);
      // The body must be a JSON object whose "entitlements" member is an array; otherwise these
      // casts throw and nothing is stored.
      JsonArray entitlementArray = (JsonArray) ((JsonObject) parsed).get("entitlements");
      // The count of successfully built entitlements, compared later with the array size for the
      // log message.
      ArrayList<TINAccountEntitlement> entitlements = new ArrayList<>();
      boolean hadParseFailure = false;

      // Elements that are not JSON objects are skipped without setting the failure flag, yet they
      // still count in the array size that is logged.
      for (JsonElement element : entitlementArray) {
         if (element instanceof JsonObject) {
            try {
                // Each field is read along a fixed nested path of objects ending in a primitive. A
                // missing step yields null and then throws, and a non-primitive leaf fails the
                // cast.
                String accountId = ((JsonPrimitive) ((JsonObject) element).getAsJsonObject("accountId").get("value")).getAsString();
                String actionId = ((JsonPrimitive) ((JsonObject) element).getAsJsonObject("action").getAsJsonObject("id").get("value")).getAsString();
                String description = ((JsonPrimitive) ((JsonObject) element).getAsJsonObject("resource").get("description")).getAsString();
                String productUserGuid = ((JsonPrimitive) ((JsonObject) element).getAsJsonObject("resource").getAsJsonObject("productUserGuid").get("value")).getAsString();
                entitlements.add(new TINAccountEntitlement(accountId, actionId, description, productUserGuid));
            } catch (Exception e) {
                hadParseFailure = true;
            }
         }
      }

      if (hadParseFailure) {
         // Logs the expected and actual counts. For example, five entries with one malformed entry
         // log 5 against 4.
         AppLogger.instance.logMismatch(entitlementArray.size(), entitlements.size());
      } else {
         AppLogger.instance.log("Parsed %d entitlements", entitlements.size());
      }

      TINAccountEntitlementsDataContainer entitlementsContainer = new TINAccountEntitlementsDataContainer(entitlements);
      SessionManager dataStore = SessionManager.getDataStore();
      dataStore.tinAccountEntitlementsDataContainer = entitlementsContainer;
      TINAccountsDataContainer accountsContainer = dataStore.tinAccountsDataContainer;
      // If accounts have not been loaded yet, TinAccountsHandler attaches these stored
      // entitlements when its response arrives.
      if (accountsContainer != null) {
         accountsContainer.setEntitlements(entitlementsContainer.getEntitlements());
      }

      return (BaseDataContainer)entitlementsContainer;
   }
}
