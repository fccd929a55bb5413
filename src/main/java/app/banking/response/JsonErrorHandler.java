/*
 * Base class for the JSON response handlers. It builds an ErrorDataContainer from an error
 * response, passing XML bodies to the XmlResponseParser superclass and parsing every other body as
 * JSON. Only the first errorInfo entry is copied. When there is no such entry, an empty container
 * is returned instead of null.
 */
package app.banking.response;

import com.banking.bankinglibrary.model.JSON.JSONError;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.net.response.XmlResponseParser;
import http.HttpResponse;
import json.JsonParserFactory;

public class JsonErrorHandler extends XmlResponseParser {
   @Override
   public ErrorDataContainer parseError(HttpResponse response) throws Exception {
      // Case-insensitive match on the media type, ignoring any parameters such as charset.
      if (response.contentType.split(";")[0].trim().equalsIgnoreCase("application/xml")) {
         return super.parseError(response);
      } else {
         // The body is decoded with the platform default charset here, whereas the subclasses'
         // parseResponse methods decode with UTF-8.
         JSONError error = (JSONError) (new JsonParserFactory()).create().fromJson(JSONError.class, new String(response.body));
         ErrorDataContainer container = new ErrorDataContainer();
         // Each test guards the next: a null parse, a missing list, an empty list or a null first
         // entry all skip the copy, so get(0) never fails.
         if (error != null && error.getErrorInfo() != null && !error.getErrorInfo().isEmpty() && error.getErrorInfo().get(0) != null) {
            container.setStatusMessage(error.getStatusMessage());
            container.setErrorType(((JSONError.ErrorInfo)error.getErrorInfo().get(0)).getErrorType());
            container.setErrorCode(((JSONError.ErrorInfo)error.getErrorInfo().get(0)).getErrorCode());
            container.setErrorMessage(((JSONError.ErrorInfo)error.getErrorInfo().get(0)).getErrorMessage());
         }

         return container;
      }
   }
}
