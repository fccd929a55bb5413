/*
 * Ignores any success body and always returns null, keeping only the APX JSON error parsing it
 * inherits.
 */
package app.net.response;

import http.HttpResponse;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

public final class NullResponseParser
  extends ApxErrorResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
  {
    return null;
  }
}
