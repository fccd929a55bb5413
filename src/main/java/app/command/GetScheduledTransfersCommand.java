/*
 * Loads the scheduled transfers, converts the subscriptions with TransferUtils into a
 * Subscriptions container, stores it in the session and resets the ScheduledTransferListFragment
 * that asked for them. Both callbacks cast the listener to that fragment, so the listener passed
 * in must be that type. A null response returns early without a reset, whereas a response with a
 * null subscriptions list still resets the fragment without storing anything.
 */
package app.command;

import android.content.Context;


import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionModel;
import com.banking.core.models.response.SubscriptionsModel;

import app.listeners.ScheduledTransferListFragment;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import session.SessionManager;

import java.util.List;

public final class GetScheduledTransfersCommand extends NetworkCommand
{
  public final GetScheduledTransfersListener listener;

  public GetScheduledTransfersCommand(Context context, GetScheduledTransfersListener getScheduledTransfersCommandListener)
  {
    super(getScheduledTransfersCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(getScheduledTransfersCommandListener, "getScheduledTransfersCommandListener");
    listener = getScheduledTransfersCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("ScheduledTransfers Executing getScheduledTransfersInfo request! ");
    // The literal "scheduled_transfers" is sent as the request's only argument.
    apiService.getScheduledTransfers("scheduled_transfers").enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("ScheduledTransfers Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    ((ScheduledTransferListFragment) listener).onRequestFailed(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    SubscriptionsModel subscriptionsModel = (SubscriptionsModel) response;
    AppLogger.logger.debug("ScheduledTransfers Response data received!");
    ScheduledTransferListFragment scheduledTransferListFragment = (ScheduledTransferListFragment) listener;
    // This dereferences the fragment, so a null listener fails here even when the response is
    // null.
    scheduledTransferListFragment.getClass();
    if (subscriptionsModel == null)
    {
      return;
    }
    List<SubscriptionModel> subscriptions = subscriptionsModel.getSubscriptions();
    // When there is no subscription list, this command does not update the session, but the
    // fragment is reset anyway.
    if (subscriptions != null)
    {
      subscriptions.size();
      Subscriptions scheduledSubscriptions = TransferUtils.toSubscriptions(subscriptions);
      SessionManager.getInstance().store(scheduledSubscriptions);
    }
    // This runs for every non-null response, after the store when a list was present.
    scheduledTransferListFragment.resetState(true);
  }

  public interface GetScheduledTransfersListener extends BaseCommand.CommandListener
  {
  }
}
