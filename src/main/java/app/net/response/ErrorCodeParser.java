/*
 * Reports 2002 when ResponseHandler flags the response as a session error; otherwise it defers to
 * BillPayBaseParser's status code.
 */
package app.net.response;

import http.HttpResponse;

public final class ErrorCodeParser
  extends BillPayBaseParser
{
  @Override
  public final int statusCode(HttpResponse response)
    throws Exception
  {
    if (ResponseHandler.isSessionError(response)) {
      return 2002;
    }
    return super.statusCode(response);
  }
}
