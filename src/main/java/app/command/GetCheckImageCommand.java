/*
 * Fetches the front and back images of a check and hands them to the CheckImageDisplayFragment
 * that asked for them. The request arguments come from a string map read by fixed keys. Both
 * callbacks cast the listener to that fragment type, so the listener passed in must be one. A null
 * response is dropped without notifying the fragment, and a response missing either image side is
 * shown as a backend server error.
 */
package app.command;

import android.content.Context;


import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.CheckImageDisplayFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.response.CheckImageResponseModel;
import com.banking.core.models.response.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import app.network.BankingApiService;
import logging.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class GetCheckImageCommand extends NetworkCommand
{
  public Map<String, String> checkImageParams;
  public GetCheckImageListener listener;

  public GetCheckImageCommand(Context context, HashMap checkImageParams, GetCheckImageListener getCheckImageCommandListener)
  {
    super(getCheckImageCommandListener, context);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(getCheckImageCommandListener, "getCheckImageCommandListener");
    this.checkImageParams = checkImageParams;
    listener = getCheckImageCommandListener;
  }

  @Override
  public void onExecute()
  {
    AppLogger.logger.debug("Executing getCheckImageInfo request! ");
    BankingApiService api = apiService;
    Map<String, String> identifierParams = checkImageParams;
    // Each argument is null when the map is null or lacks the key, so a null map sends a request
    // with all six arguments null instead of failing.
    String checkImageIdentifier = identifierParams != null ? identifierParams.get("checkImageIdentifier") : null;
    Map<String, String> dateParams = checkImageParams;
    String dateTransaction = dateParams != null ? dateParams.get("dateTransaction") : null;
    Map<String, String> numberParams = checkImageParams;
    String checkNumber = numberParams != null ? numberParams.get("checkNumber") : null;
    Map<String, String> accountParams = checkImageParams;
    String accountId = accountParams != null ? accountParams.get("accountId") : null;
    Map<String, String> allowParams = checkImageParams;
    String allowAccountsCall = allowParams != null ? allowParams.get("allowAccountsCall") : null;
    Map<String, String> fiParams = checkImageParams;
    // The arguments go in this order: image identifier, transaction date, check number, account
    // id, the allowAccountsCall value, then fiId.
    api.getCheckImage(checkImageIdentifier, dateTransaction, checkNumber, accountId, allowAccountsCall, fiParams != null ? fiParams.get("fiId") : null).enqueue(this);
  }

  @Override
  public void onFailure(ErrorResponse errorResponse)
  {
    Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
    StringBuilder builder = new StringBuilder("Error response received! : ");
    AppLogger.logger.debug(builder.append(errorResponse).toString());
    ((CheckImageDisplayFragment) listener).onRequestFailed(errorResponse);
  }

  @Override
  public void onSuccess(Object response)
  {
    CheckImageResponseModel checkImageResponseModel = (CheckImageResponseModel) response;
    AppLogger.logger.debug("Response data received!");
    CheckImageDisplayFragment checkImageDisplayFragment = (CheckImageDisplayFragment) listener;
    // This dereferences the fragment, so a null listener fails here, before the null-response
    // check.
    checkImageDisplayFragment.getClass();
    if (checkImageResponseModel == null)
    {
      return;
    }
    // For a non-null model, getCheckImageResponse must also be non-null, because its fields are
    // read without a check.
    CheckImageResponseModel.CheckImageResponse checkImageResponse = checkImageResponseModel.getCheckImageResponse();
    checkImageDisplayFragment.checkImageFront = checkImageResponse.getChkImageFront();
    checkImageDisplayFragment.checkImageBack = checkImageResponse.getChkImageBack();
    // Both sides must be non-empty before anything is displayed; one missing side is enough to
    // show the error instead.
    if (!Utils.isNullOrEmpty(checkImageDisplayFragment.checkImageFront) && !Utils.isNullOrEmpty(checkImageDisplayFragment.checkImageBack))
    {
      // In display mode 2, the image views are reset before the new image is shown.
      if (checkImageDisplayFragment.displayMode == 2)
      {
        checkImageDisplayFragment.resetImageViews();
      }
      // Both sides are first stored on the fragment, then combined into one image for display.
      checkImageDisplayFragment.displayImage(checkImageDisplayFragment.combineImages(checkImageDisplayFragment.checkImageFront, checkImageDisplayFragment.checkImageBack));
    }
    else
    {
      checkImageDisplayFragment.showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
    }
  }

  public interface GetCheckImageListener extends BaseCommand.CommandListener
  {
  }
}
