/*
 * Reads a P2P accounts XML body into P2PAccountsDataContainer using the shared Persister, keeping
 * the inherited XML error parsing.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;

public final class P2PAccountsResponseParser
  extends XmlResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(P2PAccountsDataContainer.class, new String(response.body));
  }
}
