/*
 * Starts the crypto trade set-up requests and turns their callbacks into results for a
 * ControllerRouter and the TradeView it exposes. Each load method first calls stop() on the
 * router, registers this object as the listener on the shared ConfigurationResponseHandler or
 * CryptoUserController, then executes a command with that handler as its target. The matching
 * success or failure callback maps the outcome to a response constant; every failure callback, and
 * the user-trade-configs success, calls refresh() on the router first. presenter,
 * configsRepository and repository must be set before use, and loadUserTradeConfigs and
 * onCryptoUserSuccess also need AppConfig.cryptoUser.
 */
package trade.config;

import app.common.AppConfig;

import app.crypto.trading.ConfigurationListener;
import app.crypto.trading.ConfigurationResponseHandler;
import app.crypto.trading.CryptoUserController;
import app.crypto.trading.CryptoUserListener;
import app.crypto.trading.TradeWidgetListener;
import app.crypto.trading.UserTradeConfigsListener;

import app.trade.flow.ControllerRouter;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse;
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse;
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse;
import com.banking.nydig.network.commands.GetCryptoUserCommand;
import com.banking.nydig.network.commands.GetNydigFeatureConfigurationCommand;
import com.banking.nydig.network.commands.GetTradeWidgetConfigurationCommand;
import com.banking.nydig.network.commands.GetUserTradeConfigsCommand;
import com.banking.nydig.network.models.response.Account;
import com.banking.nydig.network.models.response.CryptoUserResponseModel;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;

import views.TradeView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TradeConfigsPresenter implements TradeConfigsSource, ConfigurationListener, TradeWidgetListener, UserTradeConfigsListener, CryptoUserListener {

    /**
     * Router that receives stop/refresh calls and results, and whose controller() reference yields
     * the TradeView; it is read only through getPresenter, which throws when this is null.
     */
    public ControllerRouter presenter;
    /**
     * Shared by the three configuration requests; each load method sets a different listener field
     * on it (featureListener, tradeListener, userTradeListener) before running its command.
     */
    public ConfigurationResponseHandler configsRepository;
    /**
     * Target of the crypto user request; getCryptoCurrencyUser sets its userListener to this
     * object.
     */
    public CryptoUserController repository;

    @Override
    public final void onConfigurationSuccess() {
        // When controller().get() returns null, no view is updated and the success is dropped.
        TradeView view = (TradeView) this.getPresenter().controller().get();
        if (view != null) {
            view.showConfigurationSuccess();
        }
    }

    @Override
    public final void onConfigurationFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The router is refreshed before the view hears of the failure, and is refreshed even when
        // there is no view.
        this.getPresenter().refresh();
        TradeView view = (TradeView) this.getPresenter().controller().get();
        if (view != null) {
            view.showConfigurationFailure();
        }
    }

    @Override
    public final void onTradeConfigsSuccess(UserTradeConfigsModel response) {
        Intrinsics.checkNotNullParameter(response, "response");
        this.getPresenter().refresh();
        // Checks run in order and the first match wins, so an invalid address hides any
        // eligibility result. Only an explicit false counts: a null flag is treated as fine.
        // Example: hasValidAddress true, isBuyEligible false, isSellEligible null gives
        // IsNotBuyEligible.
        if (Intrinsics.areEqual(response.getHasValidAddress(), false)) {
            this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.InvalidAddress.INSTANCE);
        } else if (Intrinsics.areEqual(response.isBuyEligible(), false) && Intrinsics.areEqual(response.isSellEligible(), false)) {
            this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.IsNotBuyAndSellEligible.INSTANCE);
        } else if (Intrinsics.areEqual(response.isBuyEligible(), false)) {
            this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.IsNotBuyEligible.INSTANCE);
        } else if (Intrinsics.areEqual(response.isSellEligible(), false)) {
            this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.IsNotSellEligible.INSTANCE);
        } else {
            this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.Success.INSTANCE);
        }
    }

    @Override
    public final void onTradeConfigsFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.getPresenter().refresh();
        this.getPresenter().showTradeConfigs(UserTradeConfigsResponse.ServerError.INSTANCE);
    }

    @Override
    public final void loadNydigFeatureConfig() {
        // stop() is called before the request is issued, matching the refresh() in the callbacks.
        this.getPresenter().stop();
        ConfigurationResponseHandler configs = this.configsRepository;
        if (configs != null) {
            // The listener is set before execute so the response from the handler reaches this
            // object.
            configs.featureListener = this;
            (new GetNydigFeatureConfigurationCommand(configs.context, configs)).execute();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configsRepository");
            throw null;
        }
    }

    @Override
    public final void loadTradeWidgetConfigs() {
        // Same sequence as loadNydigFeatureConfig, but registers on tradeListener and runs the
        // widget configuration command.
        this.getPresenter().stop();
        ConfigurationResponseHandler configs = this.configsRepository;
        if (configs != null) {
            configs.tradeListener = this;
            (new GetTradeWidgetConfigurationCommand(configs.context, configs)).execute();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configsRepository");
            throw null;
        }
    }

    @Override
    public final void onTradeWidgetConfigurationSuccess() {
        // No refresh() on success, unlike the failure path below; the result goes straight to the
        // view if one exists.
        ControllerRouter router = this.getPresenter();
        TradeWidgetConfigsResponse.Success success = TradeWidgetConfigsResponse.Success.INSTANCE;
        Intrinsics.checkNotNullParameter(success, "tradeWidgetConfigsResponse");
        TradeView view = (TradeView) router.controller().get();
        if (view != null) {
            view.showTradeWidgetConfigs(success);
        }
    }

    @Override
    public final void onGetTradeWidgetConfigurationFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.getPresenter().refresh();
        ControllerRouter router = this.getPresenter();
        TradeWidgetConfigsResponse.ServerError serverError = TradeWidgetConfigsResponse.ServerError.INSTANCE;
        Intrinsics.checkNotNullParameter(serverError, "tradeWidgetConfigsResponse");
        TradeView view = (TradeView) router.controller().get();
        if (view != null) {
            view.showTradeWidgetConfigs(serverError);
        }
    }

    @Override
    public final void loadUserTradeConfigs() {
        // Same sequence as the other loads, plus an account id taken from the shared crypto user.
        this.getPresenter().stop();
        ConfigurationResponseHandler configs = this.configsRepository;
        if (configs != null) {
            configs.userTradeListener = this;
            // Read from global AppConfig state; this throws when no crypto user has been stored
            // yet.
            CryptoUserResponseModel cryptoUser = AppConfig.cryptoUser;
            if (cryptoUser == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cryptoUser");
                throw null;
            } else {
                List<Account> accounts = cryptoUser.getAccounts();
                String accountId;
                if (accounts != null) {
                    // Only the first account is used; a null account id is sent as an empty
                    // string.
                    Account account = CollectionsKt.firstOrNull(accounts);
                    if (account != null) {
                        accountId = account.getId();
                        if (accountId == null) {
                            accountId = "";
                        }

                        (new GetUserTradeConfigsCommand(configs.context, configs, accountId)).execute();
                        // Returning here skips the empty-id fallback below.
                        return;
                    }
                }

                // No account or account id: the request goes out with an empty id.
                accountId = "";
                (new GetUserTradeConfigsCommand(configs.context, configs, accountId)).execute();
                return;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("configsRepository");
            throw null;
        }
    }

    @Override
    public final void getCryptoCurrencyUser() {
        // stop() is called before the user request, as in the configuration loads.
        this.getPresenter().stop();
        CryptoUserController userRepository = this.repository;
        if (userRepository != null) {
            userRepository.userListener = this;
            (new GetCryptoUserCommand(userRepository.context, userRepository)).execute();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("repository");
            throw null;
        }
    }

    @Override
    public final void onCryptoUserSuccess() {
        // The user is read from AppConfig rather than passed in by the callback; a null value
        // throws instead of reporting an error.
        CryptoUserResponseModel cryptoUser = AppConfig.cryptoUser;
        if (cryptoUser == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cryptoUser");
            throw null;
        } else {
            this.getPresenter().showCryptoUser(new CryptoCurrencyUserResponse.Success(cryptoUser));
        }
    }

    @Override
    public final void onGetCryptoUserFailure(ErrorResponse error) {
        Intrinsics.checkNotNullParameter(error, "error");
        this.getPresenter().refresh();
        // A null code, or any code other than the one checked below, is reported as ServerError.
        Integer code = error.getCode();
        // Error code 10007 means the crypto user does not exist.
        if (code != null && code == 10007) {
            this.getPresenter().showCryptoUser(CryptoCurrencyUserResponse.UserDoesNotExist.INSTANCE);
        } else {
            this.getPresenter().showCryptoUser(CryptoCurrencyUserResponse.ServerError.INSTANCE);
        }
    }

    /**
     * Used by every callback; throws an uninitialized-property exception rather than returning
     * null when presenter is unset.
     */
    public final ControllerRouter getPresenter() {
        ControllerRouter router = this.presenter;
        if (router != null) {
            return router;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
