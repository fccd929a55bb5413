/*
 * Reads a P2P contacts XML body into P2PContactsDataContainer using the shared Persister, keeping
 * the inherited XML error parsing.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;

public final class P2PContactsResponseParser
  extends XmlResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(P2PContactsDataContainer.class, new String(response.body));
  }
}
