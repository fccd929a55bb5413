/*
 * XML parser for client-credential requests. Success bodies become ClientCredentialDataContainer,
 * and error bodies get the shared error context added after the inherited XML parse. statusCode is
 * overridden so that any body is also recorded in the session store as the error for this parser's
 * request type.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import app.common.ResponseConfig;
import http.HttpResponse;
import session.SessionManager;

public final class ClientCredentialResponseParser
  extends XmlResponseParser
{
  public ErrorDataContainer errorResult;
  /**
   * The key under which statusCode stores the parsed body in the session store.
   */
  public final int requestType;
  
  public ClientCredentialResponseParser(int requestType)
  {
    this.requestType = requestType;
  }
  
  @Override
  public final ErrorDataContainer parseError(HttpResponse response)
    throws Exception
  {
    ErrorDataContainer errorDataContainer = super.parseError(response);
    ResponseConfig.attachErrorContext(errorDataContainer);
    return errorDataContainer;
  }
  
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(ClientCredentialDataContainer.class, new String(response.body));
  }
  
  @Override
  public final int statusCode(HttpResponse response)
    throws Exception
  {
    // With no body nothing is recorded, but the same status code is still returned.
    if (response.body != null)
    {
      // The parsed body and its HTTP status are kept on this parser and filed in the session store
      // under requestType.
      this.errorResult = ((ErrorDataContainer)parseResponse(response));
      this.errorResult.setHttpStatusCode(response.statusCode);
      SessionManager.getDataStore().setRequestError(requestType, this.errorResult);
    }
    // The same code is returned for every response, whatever its HTTP status.
    return 2008;
  }
}
