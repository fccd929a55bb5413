/*
 * Parses a payment-approvals response and runs the container's own post-processing. It then writes
 * the number of approvals into the count container already held in the session, and stores the
 * approvals container there too. It depends on BusinessApprovalCountHandler having stored a count
 * container earlier in the session.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.nio.charset.Charset;
import java.util.List;

import http.HttpResponse;
import json.JsonParserFactory;
import session.SessionManager;
import kotlin.text.Charsets;

public final class BusinessPaymentApprovalsHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) {
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      Object parsed = (new JsonParserFactory()).create().fromJson(BusinessPaymentApprovalsDataContainer.class, data);
      BusinessPaymentApprovalsDataContainer container = (BusinessPaymentApprovalsDataContainer)parsed;
      // A null parse result returns early, so neither the count nor the stored approvals container
      // is touched.
      if (container == null) {
         return null;
      }
      // Both post-processing calls run on the freshly parsed container before it is published to
      // the session.
      container.setOOBActions();
      container.parseDescription();
      List approvals = container.getApprovals();
      Integer approvalCount;
      if (approvals != null) {
         approvalCount = approvals.size();
      } else {
         approvalCount = null;
      }

      SessionManager dataStore = SessionManager.getDataStore();
      BusinessApprovalCountDataContainer countContainer = dataStore.businessApprovalCountDataContainer;
      // StringBuilder appends a null Integer as the text "null", so a missing approvals list is
      // recorded as "null", while a list of three approvals is recorded as "3".
      StringBuilder builder = new StringBuilder();
      builder.append(approvalCount);
      countContainer.setApprovalsTotalCount(builder.toString());
      synchronized(SessionManager.lock) {
         dataStore.businessPaymentApprovalsDataContainer = container;
         return (BaseDataContainer)container;
      }
   }
}
