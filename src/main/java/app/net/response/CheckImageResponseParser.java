/*
 * Reads a check-image XML body into CheckImageDataContainer using the shared Persister, keeping
 * the inherited XML error parsing.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.CheckImageDataContainer;

public final class CheckImageResponseParser
  extends XmlResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(CheckImageDataContainer.class, new String(response.body));
  }
}
