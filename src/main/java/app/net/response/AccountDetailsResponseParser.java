/*
 * Reads an account-details XML body through the shared Persister and stamps it with fiOwnerId,
 * which the caller assigns before parsing. It keeps the result in accountDetails and also returns
 * it.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

public final class AccountDetailsResponseParser
  extends XmlResponseParser
{
  public AccountDetailsDataContainer accountDetails;
  public String fiOwnerId;
  
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    this.accountDetails = XmlResponseParser.serializer.read(AccountDetailsDataContainer.class, new String(response.body));
    // Whatever fiOwnerId holds at parse time, including null, is copied onto the container.
    this.accountDetails.setFiAccountOwnerId(this.fiOwnerId);
    return this.accountDetails;
  }
}
