/*
 * Parses a decline response into a decline container, stores it in the session, and turns failures
 * into TransactionApprovalDeclineException. The error type starts as UNKNOWN. It is replaced only
 * when the response's error code matches the code of one of the enum constants, ignoring case. Two
 * cases throw: an unsuccessful result that carries an error message, and a successful result whose
 * code is "PAYMENTS-APP003". Any other result is returned.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineErrorType;
import com.banking.bankinglibrary.utils.TransactionApprovalDeclineException;

import java.nio.charset.Charset;

import http.HttpResponse;
import json.JsonParserFactory;
import session.SessionManager;
import kotlin.text.Charsets;
import text.StringUtils;

public final class BusinessApprovalDeclineHandler extends JsonErrorHandler {

   @Override
   public BaseDataContainer parseResponse(HttpResponse response) throws TransactionApprovalDeclineException {
      TransactionApprovalDeclineErrorType errorType = TransactionApprovalDeclineErrorType.UNKNOWN;
      byte[] body = response.body;
      Charset charset = Charsets.UTF_8;
      String data = new String(body, charset);
      Object parsed = (new JsonParserFactory()).create().fromJson(BusinessApprovalDeclineDataContainer.class, data);
      BusinessApprovalDeclineDataContainer container = (BusinessApprovalDeclineDataContainer)parsed;
      SessionManager dataStore = SessionManager.getDataStore();
      // The container is stored before any check runs, so a null or failing result still replaces
      // the previously stored one.
      synchronized(SessionManager.lock) {
         dataStore.businessApprovalDeclineDataContainer = container;
      }

      if (container == null) {
         throw new TransactionApprovalDeclineException(errorType);
      }

      boolean success = container.isSuccess();
      // An unsuccessful result with no error message does not throw here; unless the next check
      // applies, it is returned like a success.
      if (!success && container.getErrorMessage() != null) {
         // A message without a code cannot be looked up, so the exception carries UNKNOWN.
         if (container.getErrorCode() == null) {
            throw new TransactionApprovalDeclineException(errorType);
         }

         String errorCode = container.getErrorCode();
         TransactionApprovalDeclineErrorType[] types = TransactionApprovalDeclineErrorType.values();
         int index = 0;

         // Linear scan where the first matching constant wins. If no constant's code matches,
         // errorType stays UNKNOWN, so an unrecognised code still throws, just with the generic
         // type.
         for(int length = types.length; index < length; ++index) {
            TransactionApprovalDeclineErrorType candidate = types[index];
            if (StringUtils.equalsIgnoreCase(TransactionApprovalDeclineErrorType.codeOf(candidate), errorCode, true)) {
               errorType = candidate;
               break;
            }
         }

         throw new TransactionApprovalDeclineException(errorType);
      }

      // A true success flag does not rule out an exception: this one code is still reported as an
      // error, with its type found by the same scan as above.
      if (container.isSuccess() && container.getErrorCode() != null && StringUtils.equalsIgnoreCase(container.getErrorCode(), "PAYMENTS-APP003", true)) {
         String errorCode = container.getErrorCode();
         TransactionApprovalDeclineErrorType[] types = TransactionApprovalDeclineErrorType.values();
         int index = 0;

         for(int length = types.length; index < length; ++index) {
            TransactionApprovalDeclineErrorType candidate = types[index];
            if (StringUtils.equalsIgnoreCase(TransactionApprovalDeclineErrorType.codeOf(candidate), errorCode, true)) {
               errorType = candidate;
               break;
            }
         }

         throw new TransactionApprovalDeclineException(errorType);
      }

      return (BaseDataContainer)container;
   }
}
