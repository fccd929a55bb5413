package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.core.models.request.BioCatchRequestBody;
import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;

/**
 * Sends requestBody under the given action, with the fixed "meltatec" argument, and hands the
 * result straight to the listener.
 */
public final class PostMeltaTecCommand extends NetworkCommand {

  public final MeltaTecListener listener;
  public final String action;
  public final BioCatchRequestBody requestBody;

  public PostMeltaTecCommand(
      Context nonNullContext, String action, BioCatchRequestBody meltaTecRequestBody,
      MeltaTecListener meltaTecCommandListener) {
    super(meltaTecCommandListener, nonNullContext);
    this.action = action;
    this.requestBody = meltaTecRequestBody;
    this.listener = meltaTecCommandListener;
  }

  @Override
  public final void onExecute() {
    apiService.getMeltaTecFee("meltatec", action, requestBody).enqueue(this);
  }

  @Override
  public final void onSuccess(@Nullable Object response) {
    MeltaTecResponseModel baseResponse = (MeltaTecResponseModel) response;
    LOG.log("Post MeltaTec " + action + " Action Response data received!");
    // Unlike the other commands, a null response is not filtered and reaches onMeltaTecResponse,
    // so the listener must accept null.
    listener.onMeltaTecResponse(baseResponse);
  }

  @Override
  public final void onFailure(@NonNull ErrorResponse errorResponse) {
    String error = errorResponse.getMessage();
    LOG.log("Post MeltaTec " + action + " Action Error response received! : " + error);
    listener.onMeltaTecError(errorResponse);
  }

  /**
   * Both callbacks must be implemented; there is no fragment cast, so any implementation can be
   * passed.
   */
  public interface MeltaTecListener extends BaseCommand.CommandListener {

    void onMeltaTecResponse(MeltaTecResponseModel response);

    void onMeltaTecError(ErrorResponse errorResponse);
  }

}
