/*
 * Reads a business-date XML body into BusinessDateDataContainer using the shared Persister. Error
 * and status handling are inherited from BillPayBaseParser.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

public final class BusinessDateResponseParser
  extends BillPayBaseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(BusinessDateDataContainer.class, new String(response.body));
  }
}
