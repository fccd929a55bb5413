/*
 * Fetches the pre-login configuration for a fixed bank code and passes either the result or the
 * error to a PreLoginConfigListener, with no logging and no checks on the response.
 */
package app.command;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.PreLoginConfig;

import kotlin.jvm.internal.Intrinsics;

public final class GetPreLoginConfigCommand extends NetworkCommand
{
  /**
   * This value is sent unchanged as the only argument of the request.
   */
  public final String bankCode = "00516";
  public final PreLoginConfigListener listener;

  public GetPreLoginConfigCommand(Context context, PreLoginConfigListener listener)
  {
    // context is not checked in this constructor; NetworkCommand's constructor checks it.
    super(listener, context);
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.listener = listener;
  }

  @Override
  public void onExecute()
  {
    apiService.getPreLoginConfig(bankCode).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    listener.onPreLoginError(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    PreLoginConfig preLoginConfig = (PreLoginConfig) response;
    listener.onPreLoginConfigLoaded(preLoginConfig);
  }

  public interface PreLoginConfigListener extends BaseCommand.CommandListener
  {
    void onPreLoginError(ErrorResponse errorResponse);

    void onPreLoginConfigLoaded(PreLoginConfig preLoginConfig);
  }
}
