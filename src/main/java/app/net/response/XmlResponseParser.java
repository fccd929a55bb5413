/*
 * Parent class for the XML parsers here. One static Persister is shared by every subclass, and
 * parseError reads an XML error body into ErrorDataContainer and adds the HTTP status code.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

import org.simpleframework.xml.core.Persister;

public abstract class XmlResponseParser
  extends ResponseHandler
{
  /**
   * A single Persister instance is used by every subclass's parseResponse and by parseError.
   */
  public static final Persister serializer = new Persister();
  
  @Override
  public ErrorDataContainer parseError(HttpResponse response)
    throws Exception
  {
    ErrorDataContainer errorDataContainer = serializer.read(ErrorDataContainer.class, new String(response.body));
    errorDataContainer.setHttpStatusCode(response.statusCode);
    return errorDataContainer;
  }
}
