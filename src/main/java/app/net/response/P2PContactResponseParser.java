/*
 * Reads a P2P contact response whose XML root is Success and returns only the nested P2PContact
 * container.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public final class P2PContactResponseParser
  extends XmlResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    return XmlResponseParser.serializer.read(ContactResponse.class, new String(response.body)).getContact();
  }
  
  /**
   * The wrapper has strict=false, so other elements under Success are ignored. Because P2PContact
   * is optional, the parser returns null when that element is absent.
   */
  @Root(name="Success", strict=false)
  public static final class ContactResponse
  {
    @Element(name="P2PContact", required=false)
    private P2PContactDataContainer p2PContactDataContainer;
    
    public final P2PContactDataContainer getContact()
    {
      return this.p2PContactDataContainer;
    }
  }
}
