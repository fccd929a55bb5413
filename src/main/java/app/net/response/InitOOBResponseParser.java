/*
 * Parses an APX authentication JSON body into an InitOOBDataContainer. It fills in MFA info built
 * by ResponseConfig and sets the contact info. Error bodies go through the inherited APX error
 * parsing.
 */
package app.net.response;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;

import app.common.ResponseConfig;
import http.HttpResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class InitOOBResponseParser
  extends ApxErrorResponseParser
{
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws IOException
  {
    InitOOBDataContainer initOOBDataContainer = null;
    APXAuthentication apxAuthentication = authJsonAdapter.fromJson(new String(response.body, StandardCharsets.UTF_8));
    // If the adapter yields null, the method returns null instead of an empty container, so
    // callers must handle a null result.
    if (apxAuthentication != null)
    {
      initOOBDataContainer = new InitOOBDataContainer();
      initOOBDataContainer.setMfaInfo(ResponseConfig.buildMfaInfo(apxAuthentication));
      initOOBDataContainer.setContactInfo();
    }
    return initOOBDataContainer;
  }
}
