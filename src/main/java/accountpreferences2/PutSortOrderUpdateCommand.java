/*
 * Pushes a new account sort order through the API service's updateSortOrder call and tells a
 * listener the outcome. The body passed to the constructor is held until onExecute sends it. An
 * error response is logged and forwarded to showSortOrderUpdateError. A success, whose body is the
 * empty model, only triggers sortOrderUpdated. The construction and null rules match the nickname
 * update command.
 */
package accountpreferences2;

import android.content.Context;

import app.command.BaseCommand;
import app.command.NetworkCommand;

import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateSortOrderRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class PutSortOrderUpdateCommand extends NetworkCommand {
    /**
     * Accepted without a null check. Whatever this field holds when onExecute runs is what gets
     * sent.
     */
    public AccountPreferenceUpdateSortOrderRequestBody requestBody;
    public PutSortOrderUpdateCommandListener listener;

    public PutSortOrderUpdateCommand(Context context, AccountPreferenceUpdateSortOrderRequestBody accountPreferenceUpdateSortOrderRequestBody, PutSortOrderUpdateCommandListener putSortOrderUpdateCommandListener) {
        // Java puts super first, so a null listener is handed to the base command before the check
        // here throws.
        super(putSortOrderUpdateCommandListener, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(putSortOrderUpdateCommandListener, "putSortOrderUpdateCommandListener");
        this.requestBody = accountPreferenceUpdateSortOrderRequestBody;
        this.listener = putSortOrderUpdateCommandListener;
    }

    @Override
    public final void onExecute() {
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Executing PUT account preferences sortOrder update request");
        AccountPreferenceUpdateSortOrderRequestBody accountPreferenceUpdateSortOrderRequestBody = requestBody;
        this.apiService.updateSortOrder(accountPreferenceUpdateSortOrderRequestBody).enqueue(this);
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preferences sortOrder response error: " + errorResponse);
        final PutSortOrderUpdateCommandListener putSortOrderUpdateCommandListener = listener;
        // The error object is passed through unchanged, so the listener sees exactly what the base
        // command reported.
        putSortOrderUpdateCommandListener.showSortOrderUpdateError(errorResponse);
    }

    @Override
    public final void onSuccess(Object response) {
        // Only the type is checked here. A mismatched body throws ClassCastException and
        // sortOrderUpdated is skipped.
        EmptyResponseModel emptyResponse = (EmptyResponseModel) response;
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preferences sortOrder succeeded.");
        final PutSortOrderUpdateCommandListener putSortOrderUpdateCommandListener = listener;
        putSortOrderUpdateCommandListener.sortOrderUpdated();
    }

    public interface PutSortOrderUpdateCommandListener extends BaseCommand.CommandListener {
        void showSortOrderUpdateError(ErrorResponse errorResponse);
        void sortOrderUpdated();
    }
}
