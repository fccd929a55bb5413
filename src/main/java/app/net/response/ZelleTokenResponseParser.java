/*
 * Parses a Zelle token JSON body into ZelleTokenDataContainer. It reuses JsonErrorHandler for
 * errors but replaces the code of user errors with a generic server-error string resource.
 */
package app.net.response;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ZelleTokenDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.banking.response.JsonErrorHandler;
import http.HttpResponse;

import java.nio.charset.StandardCharsets;

import json.JsonParserFactory;

public final class ZelleTokenResponseParser
  extends JsonErrorHandler
{
  @Override
  public final ErrorDataContainer parseError(HttpResponse response)
    throws Exception
  {
    ErrorDataContainer errorDataContainer = super.parseError(response);
    // Only USER_ERROR results are rewritten; every other type keeps the server's code.
    if (errorDataContainer.getErrorType().equals("USER_ERROR")) {
      errorDataContainer.setErrorCode(Utils.getStringResource(R.string.system_error_with_server_msg));
    }
    return errorDataContainer;
  }
  
  @Override
  public final BaseDataContainer parseResponse(HttpResponse response)
    throws Exception
  {
    // A null body yields null instead of a parse attempt.
    if (response.body != null)
    {
      String json = new String(response.body, StandardCharsets.UTF_8);
      return new JsonParserFactory().create().fromJson(ZelleTokenDataContainer.class, json);
    }
    return null;
  }
}
