/*
 * Requests the OnDot sessions and reports them to the OnDotView that created the command. A
 * successful call with a null body is turned into an error callback carrying a newly built
 * ErrorResponse, so the view gets one callback for each outcome either way.
 */
package app.command;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.OndotSessionsResponse;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import ondot.OnDotView;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetOnDotInfoCommand extends NetworkCommand
{
  public final OnDotInfoListener listener;

  /**
   * The view serves as both the base listener and the OnDotInfoListener, so it must implement
   * both. A null view is not accepted, because NetworkCommand's constructor checks its listener.
   */
  public GetOnDotInfoCommand(Context context, OnDotView onDotView)
  {
    super(onDotView, context);
    Intrinsics.checkNotNullParameter(context, "context");
    listener = onDotView;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Executing getOnDotInfo request! ");
    apiService.getOndotSessions().enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("Error response received! : ");
    // Only the error message is logged here, not the whole error object.
    AppLogger.logger.debug(builder.append(errorResponse.getMessage()).toString());
    listener.onOnDotError(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    // unit records whether the success callback ran; it stays null only when the response was
    // null.
    Unit unit;
    OndotSessionsResponse ondotSessionsResponse = (OndotSessionsResponse) response;
    if (ondotSessionsResponse != null)
    {
      AppLogger.logger.debug("Response data OnDot received!");
      listener.onOnDotLoaded(ondotSessionsResponse);
      unit = Unit.INSTANCE;
    }
    else
    {
      unit = null;
    }
    if (unit == null)
    {
      AppLogger.logger.debug("Response data OnDot empty!");
      OnDotInfoListener onDotInfoListener = listener;
      // The error passed here is newly built, not one received from the server.
      ErrorResponse errorResponse = new ErrorResponse();
      onDotInfoListener.onOnDotError(errorResponse);
    }
  }

  public interface OnDotInfoListener extends BaseCommand.CommandListener
  {
    void onOnDotError(ErrorResponse errorResponse);

    void onOnDotLoaded(OndotSessionsResponse ondotSessionsResponse);
  }
}
