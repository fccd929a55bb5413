/*
 * Sends an account visibility change through the API service's updateVisibility call and reports
 * the result to a listener. The body from the constructor is sent when onExecute runs, with this
 * command as the callback. Failures go to showVisibilityUpdateError with the received error. A
 * success is cast to the empty model and calls visibilityUpdated without passing any data.
 */
package accountpreferences2;

import android.content.Context;

import app.command.BaseCommand;
import app.command.NetworkCommand;

import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateVisibilityRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class PutVisibilityUpdateCommand extends NetworkCommand {
    /**
     * Stored without a null check and read only inside onExecute, so the body sent is whatever the
     * field holds at that moment.
     */
    public AccountPreferenceUpdateVisibilityRequestBody requestBody;
    public PutVisibilityUpdateCommandListener listener;

    public PutVisibilityUpdateCommand(Context context, AccountPreferenceUpdateVisibilityRequestBody accountPreferenceUpdateVisibilityRequestBody, PutVisibilityUpdateCommandListener putVisibilityUpdateCommandListener) {
        // The base command receives the listener first, because super must lead. The two checks
        // after it then throw on a null context or listener.
        super(putVisibilityUpdateCommandListener, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(putVisibilityUpdateCommandListener, "putVisibilityUpdateCommandListener");
        this.requestBody = accountPreferenceUpdateVisibilityRequestBody;
        this.listener = putVisibilityUpdateCommandListener;
    }

    @Override
    public final void onExecute() {
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Executing PUT account preferences nickname update request");
        AccountPreferenceUpdateVisibilityRequestBody accountPreferenceUpdateVisibilityRequestBody = requestBody;
        this.apiService.updateVisibility(accountPreferenceUpdateVisibilityRequestBody).enqueue(this);
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        // A null error throws here before it is logged or forwarded.
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preference visibility response error: " + errorResponse);
        final PutVisibilityUpdateCommandListener putVisibilityUpdateCommandListener = listener;
        putVisibilityUpdateCommandListener.showVisibilityUpdateError(errorResponse);
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast is the only use of the response. A body of any other type throws
        // ClassCastException, and visibilityUpdated is not reached.
        EmptyResponseModel emptyResponse = (com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel) response;
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preferences nickname succeeded.");
        final PutVisibilityUpdateCommandListener putVisibilityUpdateCommandListener = listener;
        putVisibilityUpdateCommandListener.visibilityUpdated();
    }

    public interface PutVisibilityUpdateCommandListener extends BaseCommand.CommandListener {
        void showVisibilityUpdateError(ErrorResponse errorResponse);
        void visibilityUpdated();
    }
}
