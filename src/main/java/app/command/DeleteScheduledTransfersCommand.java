/*
 * Sends a request to cancel one scheduled transfer, identified by subscriptionId, and reports the
 * outcome to a DeleteScheduledTransfersListener. The listener is also held in a strong field here,
 * and both callbacks call it through that field, so it is still reached after the base class's
 * weak reference has been cleared.
 */
package app.command;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;

import kotlin.Unit;
import logging.AppLogger;


import kotlin.jvm.internal.Intrinsics;

public final class DeleteScheduledTransfersCommand extends NetworkCommand
{
  public final DeleteScheduledTransfersListener listener;
  /**
   * This value is required by the constructor and sent unchanged as the request's only argument.
   */
  public String subscriptionId;

  public DeleteScheduledTransfersCommand(Context context, String subscriptionId, DeleteScheduledTransfersListener deleteScheduledTransfersListener)
  {
    super(deleteScheduledTransfersListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
    this.subscriptionId = subscriptionId;
    listener = deleteScheduledTransfersListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Delete ScheduledTransfers Executing deleteScheduledTransfersInfo request! ");
    // This command itself is passed to enqueue as the callback for the request.
    apiService.cancelScheduledTransfer(subscriptionId).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("Delete ScheduledTransfers Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    // The error is logged in full and then forwarded unchanged.
    listener.onDeleteFailure(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    // The response body is expected to be Unit and carries no data; a non-null body of any other
    // type makes this cast throw.
    Unit unit = (Unit) response;
    AppLogger.logger.debug("Delete ScheduledTransfers Response data received!");
    listener.onDeleteSuccess();
  }

  public interface DeleteScheduledTransfersListener extends BaseCommand.CommandListener
  {
    void onDeleteSuccess();

    void onDeleteFailure(ErrorResponse errorResponse);
  }
}
