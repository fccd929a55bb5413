/*
 * Decodes the response body as UTF-8 JSON into an approval-count container. When parsing yields a
 * non-null result, it stores that result in the shared session data store under
 * SessionManager.lock. Later handlers such as BusinessPaymentApprovalsHandler read it from there.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.nio.charset.Charset;

import http.HttpResponse;
import json.JsonParserFactory;
import session.SessionManager;
import kotlin.text.Charsets;

public final class BusinessApprovalCountHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) {
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      BusinessApprovalCountDataContainer container = (BusinessApprovalCountDataContainer) (new JsonParserFactory()).create().fromJson(BusinessApprovalCountDataContainer.class, data);
      // A null parse result leaves any previously stored count container in place, and null is
      // returned to the caller.
      if (container != null) {
         SessionManager dataStore = SessionManager.getDataStore();
         synchronized(SessionManager.lock) {
            dataStore.businessApprovalCountDataContainer = container;
         }
      }

      return (BaseDataContainer)container;
   }
}
