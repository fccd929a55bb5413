/*
 * Reads an OOB-destination XML body into OOBDestinationDataContainer using the shared Persister,
 * keeping the inherited XML error parsing.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.OOBDestinationDataContainer;

public final class OOBDestinationResponseParser
  extends XmlResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(OOBDestinationDataContainer.class, new String(response.body));
  }
}
