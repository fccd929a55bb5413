/*
 * Requests the account preferences configuration and relays the result to a listener. onExecute
 * enqueues the API call with this command as its callback. A success is cast to the configuration
 * model and passed to showConfiguration, and an error response is logged and passed to
 * showConfigurationError. It has the same shape as the preferences fetch command and differs only
 * in the endpoint, model and listener methods.
 */
package accountpreferences2;

import android.content.Context;

import app.command.BaseCommand;
import app.command.NetworkCommand;

import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.settings.accountpreferences.AccountPreferencesConfigurationResponseModel;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

public final class GetAccountPreferencesConfigurationCommand extends NetworkCommand {
    /**
     * Public and mutable, and read by both callbacks only when the response comes back.
     */
    public GetAccountPreferencesConfigurationCommandListener commandListener;

    public GetAccountPreferencesConfigurationCommand(
            Context context,
            GetAccountPreferencesConfigurationCommandListener getAccountPreferencesConfigurationCommandListener) {
        // The base command gets the listener before it is null-checked, because super must come
        // first. The checks then reject a null context or listener.
        super(getAccountPreferencesConfigurationCommandListener, context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(getAccountPreferencesConfigurationCommandListener,
                "getAccountPreferencesConfigurationCommandListener");
        this.commandListener = getAccountPreferencesConfigurationCommandListener;
    }

    @Override
    public final void onExecute() {
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences executing get configuration request.");
        this.apiService.getAccountPreferencesConfig().enqueue(this);
    }

    @Override
    public final void onFailure(ErrorResponse errorResponse) {
        // A null error throws here before anything is logged, so the listener never receives a
        // null error.
        Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences Configuration response error: " + errorResponse);
        this.commandListener.showConfigurationError(errorResponse);
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast only checks the type. Null reaches showConfiguration unchanged, and a response
        // of another type throws ClassCastException.
        AccountPreferencesConfigurationResponseModel accountPreferencesConfigurationData = (AccountPreferencesConfigurationResponseModel) response;
        AppLogger appLogger = logging.AppLogger.logger;
        appLogger.log("Account Preferences Configuration response data received!");
        this.commandListener.showConfiguration(accountPreferencesConfigurationData);
    }

    public interface GetAccountPreferencesConfigurationCommandListener extends BaseCommand.CommandListener {
        void showConfigurationError(ErrorResponse errorResponse);
        void showConfiguration(AccountPreferencesConfigurationResponseModel accountPreferencesConfigurationData);
    }
}
