/*
 * Fetches the account preferences from the API service and hands the outcome to a listener.
 * onExecute enqueues the request with this command as its callback. A success is cast to the
 * preferences model and passed to showPreferences, and a failure is logged and passed to
 * showAccountPreferencesError.
 */
package accountpreferences2;

import android.content.Context;

import app.command.BaseCommand;
import app.command.NetworkCommand;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesResponseModel;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class GetAccountPreferencesCommand extends NetworkCommand {
    /**
     * Both callbacks read this field when the response arrives, not at construction, so
     * reassigning it before then sends the result to the new listener.
     */
    public GetAccountPreferencesCommandListener listener;

    public GetAccountPreferencesCommand(
            Context context,
            GetAccountPreferencesCommandListener getAccountPreferencesCommandListener) {
        // Java requires super first, so the base command receives the listener before the null
        // checks below run. A null context or listener then throws a NullPointerException.
        super(getAccountPreferencesCommandListener, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(getAccountPreferencesCommandListener, "getAccountPreferencesCommandListener");
        this.listener = getAccountPreferencesCommandListener;
    }

    @Override
    public final void onExecute() {
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences executing get configuration request.");
        this.apiService.getAccountPreferences().enqueue(this);
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences data response error: " + errorResponse);
        this.listener.showAccountPreferencesError(errorResponse);
    }

    @Override
    public final void onSuccess(Object response) {
        // A null response passes the cast and reaches showPreferences as null, while any other
        // type throws ClassCastException before the listener is called.
        AccountPreferencesResponseModel accountPreferencesData = (AccountPreferencesResponseModel) response;
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences Configuration response data received!");
        this.listener.showPreferences(accountPreferencesData);
    }

    public interface GetAccountPreferencesCommandListener extends BaseCommand.CommandListener {
        void showAccountPreferencesError(ErrorResponse errorResponse);
        void showPreferences(AccountPreferencesResponseModel accountPreferencesData);
    }
}
