/*
 * Deletes one transfer recipient and then updates the TransferFragment that started the request.
 * The field is typed as DeleteSingleRecipientListener, but both callbacks cast it back to
 * TransferFragment, which the constructor requires, so that fragment must implement this listener
 * and the base listener. Either outcome clears the fragment's selected recipient. On success the
 * transfer cache is also invalidated and the fragment's state is reset.
 */
package app.command;

import android.content.Context;


import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.core.models.response.DeleteSingleRecipientResponseModel;
import com.banking.core.models.response.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteSingleIntraFIRecipientCommand extends NetworkCommand
{
  public DeleteSingleRecipientListener listener;
  public Map<String, String> recipientDetails;

  /**
   * recipientDetails is not null-checked here; a null map only fails later, when onExecute reads
   * from it.
   */
  public DeleteSingleIntraFIRecipientCommand(Context context, HashMap recipientDetails, TransferFragment deletedSingleRecipientCommandListener)
  {
    super(deletedSingleRecipientCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(deletedSingleRecipientCommandListener, "deletedSingleRecipientCommandListener");
    this.recipientDetails = recipientDetails;
    listener = deletedSingleRecipientCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("IntraFI Executing delete Single IntraFIRecipient request! ");
    // Four values are read by key. String.valueOf turns a missing key into the text "null" instead
    // of failing, while a null map throws here.
    apiService.deleteRecipient(String.valueOf(recipientDetails.get("recipientId")), String.valueOf(recipientDetails.get("recipientAccountNumber")), String.valueOf(recipientDetails.get("recipientNickname")), String.valueOf(recipientDetails.get("recipientLastname"))).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("IntraFI Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    TransferFragment transferFragment = (TransferFragment) listener;
    // The selection is cleared before the fragment is told about the failure.
    transferFragment.selectedRecipient = null;
    transferFragment.onRequestFailed(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    DeleteSingleRecipientResponseModel deleteSingleRecipientResponseModel = (DeleteSingleRecipientResponseModel) response;
    AppLogger.logger.debug("IntraFI Response data received!");
    TransferFragment transferFragment = (TransferFragment) listener;
    // The selected recipient must still be set when a success arrives, because this call is made
    // on it before it is cleared.
    transferFragment.selectedRecipient.getNickName();
    transferFragment.selectedRecipient = null;
    TransferUtils.invalidateCache();
    transferFragment.resetState(true);
  }

  public interface DeleteSingleRecipientListener extends BaseCommand.CommandListener
  {
  }
}
