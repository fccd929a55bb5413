/*
 * Parses a UTF-8 JSON body into UserAccessCodeContainer, stores it in the session store and
 * returns it. Error handling comes from JsonErrorHandler.
 */
package app.net.response;

import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import http.HttpResponse;
import session.SessionManager;

import app.banking.response.JsonErrorHandler;

import java.nio.charset.StandardCharsets;

import json.JsonParserFactory;

public final class UserAccessCodeResponseParser
  extends JsonErrorHandler
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    UserAccessCodeContainer container = new JsonParserFactory().create().fromJson(UserAccessCodeContainer.class, new String(response.body, StandardCharsets.UTF_8));
    SessionManager sessionManager = SessionManager.getDataStore();
    // The store is written under SessionManager.LOCK. A null parse result is stored as well and
    // replaces the earlier access code.
    synchronized (SessionManager.LOCK)
    {
      sessionManager.userAccessCode = container;
      return container;
    }
  }
}
