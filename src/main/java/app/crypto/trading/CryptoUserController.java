/*
 * Handles the results of three crypto user commands, fetching the user, fetching the user's
 * account and creating the user, and passes them to listeners held in public fields. Successful
 * models are first stored in the shared static AppConfig fields cryptoUser and cryptoUserAccount,
 * so those are written even when no listener is attached and can be read from inside the listener
 * callback. A null success model is reported as a failure with the inherited emptyResponse. Only
 * the create listener is cleared after a result; the user and account listeners stay attached
 * across calls.
 */
package app.crypto.trading;

import app.common.AppConfig;

import android.content.Context;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.network.commands.GetCryptoUserAccountCommand;
import com.banking.nydig.network.commands.GetCryptoUserCommand;
import com.banking.nydig.network.commands.PostCreateCryptoUserCommand;
import com.banking.nydig.network.models.response.CryptoUserResponseModel;
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel;

import logging.AppLogger;

public final class CryptoUserController extends TextResolver
        implements GetCryptoUserCommand.GetCryptoUserCommandListener,
                   GetCryptoUserAccountCommand.GetCryptoUserAccountCommandListener,
                   PostCreateCryptoUserCommand.PostCreateCryptoUserCommandListener {

    /**
     * Its success callback carries no model, so the fetched user is reachable only through
     * AppConfig.cryptoUser, which is assigned just before that call.
     */
    public CryptoUserListener userListener;
    public CryptoUserAccountListener userAccountListener;
    /**
     * One-shot: reset to null after any create result, so it has to be set again before each
     * create request.
     */
    public CryptoUserCreateListener createUserListener;

    public CryptoUserController(Context context) {
        super(context);
    }

    @Override
    public final void onGetCryptoUserAccountCommandFailure(ErrorResponse response) {
        // Not cleared afterwards, so later account results reach the same listener.
        CryptoUserAccountListener listener = this.userAccountListener;
        if (listener != null) {
            listener.onUserAccountFailure(response);
        }
    }

    @Override
    public final void onGetCryptoUserAccountCommandSuccess(CryptoUserAccountResponseModel response) {
        // A missing model is reported to the listener as a failure.
        if (response != null) {
            // Stored before the listener check, so AppConfig holds the latest account even with no
            // listener attached; a null model leaves the previous value in place.
            AppConfig.cryptoUserAccount = response;
            CryptoUserAccountListener listener = this.userAccountListener;
            if (listener != null) {
                listener.onUserAccountSuccess(response);
                return;
            }
        }
        CryptoUserAccountListener listener = this.userAccountListener;
        if (listener != null) {
            listener.onUserAccountFailure(emptyResponse);
        }
    }

    @Override
    public final void onGetCryptoUserFailure(ErrorResponse response) {
        AppLogger.Delegate logger = AppLogger.INSTANCE;
        logger.debug("onGetCryptoCurrencyUserFailure: %s", "ERROR");
        // Reads the message of response, so response must be non-null for the listener below to be
        // reached.
        logger.debug("onGetCryptoCurrencyUserFailure: %s", response.getMessage());
        CryptoUserListener listener = this.userListener;
        if (listener != null) {
            listener.onGetCryptoUserFailure(response);
        }
    }

    @Override
    public final void onGetCryptoUserSuccess(CryptoUserResponseModel response) {
        if (response != null) {
            AppLogger.Delegate logger = AppLogger.INSTANCE;
            logger.debug("onGetCryptoCurrencyUserSuccess");
            logger.debug("onGetCryptoCurrencyUserSuccess: %s", response.toString());
            // Overwrites any user stored earlier, including one stored by the create path, since
            // both paths write the same field.
            AppConfig.cryptoUser = response;
            CryptoUserListener listener = this.userListener;
            if (listener != null) {
                listener.onCryptoUserSuccess();
                return;
            }
        }
        // With a null model AppConfig.cryptoUser keeps its previous value and the listener gets
        // emptyResponse as a failure.
        CryptoUserListener listener = this.userListener;
        if (listener != null) {
            listener.onGetCryptoUserFailure(emptyResponse);
        }
    }

    @Override
    public final void onPostCreateCryptoUserFailure(ErrorResponse response) {
        AppLogger.Delegate logger = AppLogger.INSTANCE;
        logger.debug("onPostCreateCryptoUserFailure: %s", "ERROR");
        // Same precondition as the fetch failure: a null response throws here, before dispatch and
        // before the listener is cleared.
        logger.debug("onPostCreateCryptoUserFailure: %s", response.getMessage());
        CryptoUserCreateListener listener = this.createUserListener;
        if (listener != null) {
            listener.onPostCreateCryptoUserFailure(response);
        }
        this.createUserListener = null;
    }

    @Override
    public final void onPostCreateCryptoUserSuccess(CryptoUserResponseModel response) {
        if (response != null) {
            AppLogger.Delegate logger = AppLogger.INSTANCE;
            logger.debug("onPostCreateCryptoUserSuccess: %s", "SUCCESS");
            logger.debug("onPostCreateCryptoUserSuccess: %s", response);
            // The fetch path writes the same field, so the newly created user replaces whatever
            // user was fetched before.
            AppConfig.cryptoUser = response;
            CryptoUserCreateListener listener = this.createUserListener;
            if (listener != null) {
                listener.onCryptoUserCreated();
                this.createUserListener = null;
                return;
            }
        }
        CryptoUserCreateListener listener = this.createUserListener;
        if (listener != null) {
            listener.onPostCreateCryptoUserFailure(emptyResponse);
        }
        // Cleared on every path, including the one where the model was null and the failure above
        // was sent.
        this.createUserListener = null;
    }
}
