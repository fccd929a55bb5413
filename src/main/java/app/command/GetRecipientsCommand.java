/*
 * Loads the transfer recipients, converts them with IntraFIRecipientsUtils, stores the result in
 * the session and resets the transfer screen. Both callbacks cast the listener to
 * TransferFragment.RecipientLoader and work through its transferFragment, so the listener passed
 * in must be that loader type. A null response ends the success path silently: nothing is stored
 * and the fragment is not reset.
 */
package app.command;

import android.content.Context;


import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.RecipientsResponseModel;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import session.SessionManager;

public final class GetRecipientsCommand extends NetworkCommand
{
  public GetRecipientsListener listener;

  public GetRecipientsCommand(Context context, GetRecipientsListener getRecipientsCommandListener)
  {
    super(getRecipientsCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(getRecipientsCommandListener, "getRecipientsCommandListener");
    listener = getRecipientsCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("IntraFI Executing get list of Recipients request.");
    apiService.getRecipients().enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("IntraFI Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    ((TransferFragment.RecipientLoader) listener).transferFragment.onRequestFailed(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    RecipientsResponseModel recipientsResponseModel = (RecipientsResponseModel) response;
    AppLogger.logger.debug("IntraFI Response data received!");
    TransferFragment.RecipientLoader recipientLoader = (TransferFragment.RecipientLoader) listener;
    // This dereferences the loader, so a null listener fails here, before the null-response check.
    recipientLoader.getClass();
    if (recipientsResponseModel == null)
    {
      return;
    }
    EpoxyIntraFIRecipientsResponse createIntraFIRecipientsResponse = IntraFIRecipientsUtils.INSTANCE.createIntraFIRecipientsResponse(recipientsResponseModel.getRecipientsList());
    // The converted recipients go into the SessionManager singleton before the fragment is reset,
    // so resetState runs after the new data has been stored there.
    SessionManager.getInstance().store(createIntraFIRecipientsResponse);
    recipientLoader.transferFragment.resetState(true);
  }

  public interface GetRecipientsListener extends BaseCommand.CommandListener
  {
  }
}
