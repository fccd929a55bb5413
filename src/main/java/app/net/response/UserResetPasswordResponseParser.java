/*
 * Parses a UTF-8 JSON body into UserResetPasswordContainer and stores it in the session store when
 * present. The parsed value, possibly null, is returned.
 */
package app.net.response;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import http.HttpResponse;
import session.SessionManager;

import app.banking.response.JsonErrorHandler;

import java.nio.charset.StandardCharsets;

import json.JsonParserFactory;

public final class UserResetPasswordResponseParser
  extends JsonErrorHandler
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    String json = new String(response.body, StandardCharsets.UTF_8);
    UserResetPasswordContainer container = new JsonParserFactory().create().fromJson(UserResetPasswordContainer.class, json);
    // Only a non-null result is stored, so a null parse keeps the earlier reset-password value in
    // the session.
    if (container != null)
    {
      SessionManager sessionManager = SessionManager.getDataStore();
      synchronized (SessionManager.LOCK)
      {
        sessionManager.userResetPassword = container;
      }
    }
    return container;
  }
}
