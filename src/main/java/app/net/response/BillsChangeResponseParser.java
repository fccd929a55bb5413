/*
 * Reads a bills data-change XML body into BillsDataChangeContainer using the shared Persister.
 * Error and status handling are inherited from BillPayBaseParser.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillsDataChangeContainer;

public final class BillsChangeResponseParser
  extends BillPayBaseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(BillsDataChangeContainer.class, new String(response.body));
  }
}
