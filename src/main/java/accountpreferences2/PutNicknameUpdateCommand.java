/*
 * Sends a nickname change through the API service's updateNickname call and reports whether it
 * worked. The request body given at construction is held in a field and sent when onExecute runs,
 * with this command as the callback. An error response is logged and passed on to
 * showNicknameUpdateError. A success carries only the empty model, so the listener just gets
 * nicknameUpdated.
 */
package accountpreferences2;

import android.content.Context;

import app.command.BaseCommand;
import app.command.NetworkCommand;

import com.banking.core.models.request.settings.accountpreferences.AccountPreferenceUpdateNicknameRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.EmptyResponseModel;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class PutNicknameUpdateCommand extends NetworkCommand {
    /**
     * Unlike the context and listener, this is not null-checked. It is sent as it stands when
     * onExecute runs, so anything assigned or changed before then is what goes out.
     */
    public AccountPreferenceUpdateNicknameRequestBody requestBody;
    public PutNicknameUpdateCommandListener listener;

    public PutNicknameUpdateCommand(Context context, AccountPreferenceUpdateNicknameRequestBody accountPreferenceUpdateNicknameRequestBody, PutNicknameUpdateCommandListener putNicknameUpdateCommandListener) {
        // Super runs before the checks, so a null listener reaches the base command before the
        // NullPointerException below is thrown.
        super(putNicknameUpdateCommandListener, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(putNicknameUpdateCommandListener, "putNicknameUpdateCommandListener");
        this.requestBody = accountPreferenceUpdateNicknameRequestBody;
        this.listener = putNicknameUpdateCommandListener;
    }

    @Override
    public final void onExecute() {
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Executing PUT account preferences nickname update request");
        AccountPreferenceUpdateNicknameRequestBody accountPreferenceUpdateNicknameRequestBody = requestBody;
        this.apiService.updateNickname(accountPreferenceUpdateNicknameRequestBody).enqueue(this);
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preference nickname response error: " + errorResponse);
        final PutNicknameUpdateCommandListener putNicknameUpdateCommandListener = listener;
        putNicknameUpdateCommandListener.showNicknameUpdateError(errorResponse);
    }

    @Override
    public final void onSuccess(Object response) {
        // The empty model is cast only to check its type, and nothing from it is forwarded. A body
        // of another type throws ClassCastException and nicknameUpdated is not called.
        EmptyResponseModel emptyResponse = (EmptyResponseModel) response;
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Update account preferences nickname succeeded.");
        final PutNicknameUpdateCommandListener putNicknameUpdateCommandListener = listener;
        // No data comes back on success, so a listener that needs the new nickname must keep its
        // own copy of what it sent.
        putNicknameUpdateCommandListener.nicknameUpdated();
    }

    public interface PutNicknameUpdateCommandListener extends BaseCommand.CommandListener {
        void showNicknameUpdateError(ErrorResponse errorResponse);
        void nicknameUpdated();
    }
}
