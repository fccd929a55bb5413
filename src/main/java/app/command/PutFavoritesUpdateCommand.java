/*
 * Saves account favorites preferences and reports only success or failure. onExecute enqueues
 * updateFavorites with requestBody and this command as its callback. On success the listener gets
 * onUpdateSucceeded with no data; on failure it gets onUpdateFailed with the error.
 */
package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.core.models.request.AccountPreferencesUpdateFavoritesRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel;

public final class PutFavoritesUpdateCommand extends NetworkCommand {

  public FavoritesUpdateListener listener;
  public AccountPreferencesUpdateFavoritesRequestBody requestBody;

  /**
   * Unlike the fragment-bound commands, results go through these two methods, so any
   * implementation can serve as the listener and no cast is needed.
   */
  public interface FavoritesUpdateListener extends Command.CommandListener {
    void onUpdateFailed(ErrorResponse error);
    void onUpdateSucceeded();

  }

  public PutFavoritesUpdateCommand(
          Context nonNullContext,
          AccountPreferencesUpdateFavoritesRequestBody requestBody,
          FavoritesUpdateListener putFavoritesUpdateCommandListener) {
    super(putFavoritesUpdateCommandListener, nonNullContext);
    this.requestBody = requestBody;
    this.listener = putFavoritesUpdateCommandListener;
  }

  @Override
  public final void onExecute() {
    LOG.log("Executing PUT account preferences nickname update request");
    apiService.updateFavorites(requestBody).enqueue(this);
  }

  @Override
  public final void onSuccess(@Nullable Object response) {
    EmptyResponseModel baseResponse = (EmptyResponseModel) response;
    LOG.log("Update account preferences nickname succeeded.");
    // The body is not inspected: a null response still counts as success and triggers
    // onUpdateSucceeded.
    listener.onUpdateSucceeded();
  }

  @Override
  public final void onFailure(@NonNull ErrorResponse errorResponse) {
    LOG.log(new StringBuilder("Update account preference visibility response error: ").append(errorResponse).toString());
    listener.onUpdateFailed(errorResponse);
  }
}
