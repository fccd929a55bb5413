/*
 * Fetches the configuration returned by getGliaConfig, which takes no request arguments, and
 * passes either the result or the error to a GliaConfigListener. The constructor rejects a null
 * listener, and each callback still checks the field before calling it. Unlike most of its sibling
 * commands, it logs nothing.
 */
package app.command;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.GliaConfig;

import kotlin.jvm.internal.Intrinsics;

public final class GetGliaConfigCommand extends NetworkCommand
{
  public final GliaConfigListener listener;

  public GetGliaConfigCommand(Context context, GliaConfigListener listener)
  {
    super(listener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(listener, "listener");
    this.listener = listener;
  }

  @Override
  public void onExecute()
  {
    apiService.getGliaConfig().enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorBody)
  {
    Intrinsics.checkNotNullParameter(errorBody, "errorBody");
    GliaConfigListener gliaConfigListener = listener;
    if (gliaConfigListener != null)
    {
      gliaConfigListener.onGliaConfigError(errorBody);
    }
  }

  @Override
  public void onSuccess(Object response)
  {
    // The response is cast and passed on as it is, even when null.
    GliaConfig gliaConfig = (GliaConfig) response;
    GliaConfigListener gliaConfigListener = listener;
    if (gliaConfigListener != null)
    {
      gliaConfigListener.onGliaConfigLoaded(gliaConfig);
    }
  }

  public interface GliaConfigListener extends BaseCommand.CommandListener
  {
    void onGliaConfigLoaded(GliaConfig gliaConfig);

    void onGliaConfigError(ErrorResponse errorResponse);
  }
}
