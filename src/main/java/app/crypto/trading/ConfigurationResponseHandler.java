/*
 * Receives the results of five configuration and eligibility commands and caches what they return
 * in static AppConfig fields and in the FEATURE_CONFIGURATIONS shared preferences. Each outcome is
 * then forwarded to one optional listener field, which may be null. A missing or invalid payload
 * reaches that listener as a failure carrying the inherited emptyResponse. The feature,
 * registration and eligibility listeners are cleared after every result, so each must be set again
 * before the next request, while the trade widget and user trade listeners stay attached. The
 * stored preferences and the support texts set here are what TextResolver.resolveTemplate later
 * reads.
 */
package app.crypto.trading;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppConfig;

import com.banking.core.models.response.ErrorResponse;
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel;
import com.banking.nydig.flow.trade.models.TradingWidgetModel;
import com.banking.nydig.network.commands.GetNydigFeatureConfigurationCommand;
import com.banking.nydig.network.commands.GetRegistrationWidgetConfigurationCommand;
import com.banking.nydig.network.commands.GetTradeWidgetConfigurationCommand;
import com.banking.nydig.network.commands.GetUserEligibilityCommand;
import com.banking.nydig.network.commands.GetUserTradeConfigsCommand;
import com.banking.nydig.network.models.response.AgreementsModel;
import com.banking.nydig.network.models.response.FeatureConfigsModel;
import com.banking.nydig.network.models.response.NydigResponseModel;
import com.banking.nydig.network.models.response.UserRegConfigsModel;
import com.banking.nydig.network.models.response.UserTradeConfigsModel;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationResponseHandler extends TextResolver
        implements GetRegistrationWidgetConfigurationCommand.GetRegistrationWidgetConfigurationCommandListener,
        GetNydigFeatureConfigurationCommand.GetNydigFeatureConfigurationCommandListener,
        GetTradeWidgetConfigurationCommand.GetTradeWidgetConfigurationCommandListener,
        GetUserTradeConfigsCommand.GetUserTradeConfigsCommandListener,
        GetUserEligibilityCommand.GetUserEligibilityCommandListener {
    /**
     * Hears at most one feature configuration result, because both handlers set it to null when
     * they finish.
     */
    public ConfigurationListener featureListener;
    public RegistrationWidgetListener registrationListener;
    /**
     * Unlike the feature, registration and eligibility listeners, this one and userTradeListener
     * are never cleared here, so they receive every later result until replaced.
     */
    public TradeWidgetListener tradeListener;
    public UserTradeConfigsListener userTradeListener;
    public UserEligibilityListener eligibilityListener;

    public ConfigurationResponseHandler(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onGetNydigFeatureConfigurationFailure(ErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        ConfigurationListener configurationListener = this.featureListener;
        if (configurationListener != null) {
            configurationListener.onConfigurationFailure(response);
        }
        // Cleared even when it was already null, ending this one-shot registration.
        this.featureListener = null;
    }

    @Override
    public final void onGetNydigFeatureConfigurationSuccess(NydigResponseModel nydigResponseModel) {
        FeatureConfigsModel featureConfigs;
        AgreementsModel agreements;
        Unit unit = null;
        // Proceeds only when both the model and its feature configs exist. Otherwise unit stays
        // null and the block after this reports emptyResponse.
        if (nydigResponseModel != null && (featureConfigs = nydigResponseModel.getFeatureConfigs()) != null) {
            if (featureConfigs.isValidResponse()) {
                // AppConfig is updated only for a valid response, so an invalid one leaves the
                // earlier cached values in place.
                AppConfig.featureConfigsModel = featureConfigs;
                String fiName = featureConfigs.getFiName();
                // A null name becomes an empty string. After any valid response AppConfig.fiName
                // is therefore non-null, and resolveTemplate will not throw on [fiName].
                if (fiName == null) {
                    fiName = "";
                }
                AppConfig.fiName = fiName;
                SharedPreferences sharedPreferences = this.context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…S\", Context.MODE_PRIVATE)");
                Moshi.Builder builder = new Moshi.Builder();
                JsonAdapter<FeatureConfigsModel> jsonAdapter = builder.build().adapter(FeatureConfigsModel.class);
                Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(FeatureConfigsModel::class.java)");
                // The whole model is stored as JSON so that resolveTemplate can later look up
                // single keys in it with JSONObject.
                String json = jsonAdapter.toJson(featureConfigs);
                Intrinsics.checkNotNullExpressionValue(json, "jsonAdapter.toJson(featureConfigurations)");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the listener called next already reads the new feature_configs.
                sharedPreferences.edit().putString("feature_configs", json).apply();
                ConfigurationListener configurationListener = this.featureListener;
                if (configurationListener != null) {
                    configurationListener.onConfigurationSuccess();
                    // Records that a listener was told. With no listener, unit stays null, but the
                    // fallback below then finds no listener either and does nothing.
                    unit = Unit.INSTANCE;
                }
            } else {
                ConfigurationListener configurationListener = this.featureListener;
                if (configurationListener != null) {
                    // An invalid response reaches the listener as the shared emptyResponse, not as
                    // a server error.
                    configurationListener.onConfigurationFailure(this.emptyResponse);
                    unit = Unit.INSTANCE;
                }
            }
        }
        // Nothing was delivered to a listener: report the empty response
        if (unit == null) {
            ConfigurationListener configurationListener = this.featureListener;
            if (configurationListener != null) {
                configurationListener.onConfigurationFailure(this.emptyResponse);
            }
        }
        // Agreements are saved whenever they are present and valid, whether or not the feature
        // configs were. They are written only after the listener call above, so a listener reading
        // agreements_configs inside that call still sees the earlier stored value.
        if (nydigResponseModel != null && (agreements = nydigResponseModel.getAgreements()) != null && agreements.isValidResponse()) {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences("FEATURE_CONFIGURATIONS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…S\", Context.MODE_PRIVATE)");
            Moshi.Builder builder = new Moshi.Builder();
            JsonAdapter<AgreementsModel> jsonAdapter = builder.build().adapter(AgreementsModel.class);
            Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(AgreementsModel::class.java)");
            String json = jsonAdapter.toJson(agreements);
            Intrinsics.checkNotNullExpressionValue(json, "jsonAdapter.toJson(agreements)");
            sharedPreferences.edit().putString("agreements_configs", json).apply();
        }
        this.featureListener = null;
    }

    @Override
    public final void onGetRegistrationWidgetConfigurationFailure(ErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        RegistrationWidgetListener registrationWidgetListener = this.registrationListener;
        if (registrationWidgetListener != null) {
            registrationWidgetListener.onGetRegistrationWidgetConfigurationFailure(response);
        }
        this.registrationListener = null;
    }

    @Override
    public final void onGetRegistrationWidgetConfigurationSuccess(NydigResponseModel nydigResponseModel) {
        RegistrationWidgetModel registrationWidgetModel;
        if (nydigResponseModel != null && (registrationWidgetModel = nydigResponseModel.getRegWidgetConfigs()) != null) {
            String regSupportText = registrationWidgetModel.getRegSupportText();
            if (regSupportText == null) {
                regSupportText = "";
            }
            // Cached even when no listener is attached. Only the notification depends on
            // registrationListener.
            AppConfig.regSupportText = regSupportText;
            // A new model is built from the received one, with this handler passed to its
            // constructor, and that new model is what AppConfig caches.
            RegistrationWidgetModel resolvedRegistrationWidgetModel = new RegistrationWidgetModel(this, registrationWidgetModel);
            AppConfig.regWidgetConfigsModel = resolvedRegistrationWidgetModel;
            RegistrationWidgetListener registrationWidgetListener = this.registrationListener;
            Unit unit;
            if (registrationWidgetListener != null) {
                registrationWidgetListener.onRegistrationWidgetConfigurationSuccess();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            // Returns early only when a listener was notified. Otherwise control falls to the
            // failure path below, which, with no listener, only clears the field.
            if (unit != null) {
                this.registrationListener = null;
                return;
            }
        }
        RegistrationWidgetListener registrationWidgetListener = this.registrationListener;
        if (registrationWidgetListener != null) {
            // Reached when the model or its widget configs are null, and the listener then gets
            // emptyResponse.
            registrationWidgetListener.onGetRegistrationWidgetConfigurationFailure(this.emptyResponse);
        }
        this.registrationListener = null;
    }

    @Override
    public final void onGetTradeWidgetConfigurationFailure(ErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        TradeWidgetListener tradeWidgetListener = this.tradeListener;
        if (tradeWidgetListener != null) {
            // tradeListener is kept afterwards, so a retried request reports to the same listener.
            tradeWidgetListener.onGetTradeWidgetConfigurationFailure(response);
        }
    }

    @Override
    public final void onGetTradeWidgetConfigurationSuccess(TradingWidgetModel tradingWidgetModel) {
        // A null model skips all caching and goes straight to the emptyResponse failure below.
        if (tradingWidgetModel != null) {
            String genericSupportText = tradingWidgetModel.getGenericSupportText();
            if (genericSupportText == null) {
                genericSupportText = "";
            }
            // Both texts fall back to an empty string. Once this has run, resolveTemplate cannot
            // throw on [genericSupportText] or [sellAllCutOffPercentage].
            AppConfig.genericSupportText = genericSupportText;
            String sellAllCutOffPercentage = tradingWidgetModel.getSellAllCutOffPercentage();
            if (sellAllCutOffPercentage == null) {
                sellAllCutOffPercentage = "";
            }
            AppConfig.sellAllCutOffPercentage = sellAllCutOffPercentage;
            // As with the registration widget, AppConfig holds a new model built with this handler
            // rather than the received object.
            TradingWidgetModel resolvedTradingWidget = new TradingWidgetModel(this, tradingWidgetModel);
            AppConfig.tradeWidgetConfigsModel = resolvedTradingWidget;
            TradeWidgetListener tradeWidgetListener = this.tradeListener;
            Unit unit;
            if (tradeWidgetListener != null) {
                tradeWidgetListener.onTradeWidgetConfigurationSuccess();
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit != null) {
                return;
            }
        }
        TradeWidgetListener tradeWidgetListener = this.tradeListener;
        if (tradeWidgetListener != null) {
            tradeWidgetListener.onGetTradeWidgetConfigurationFailure(this.emptyResponse);
        }
    }

    @Override
    public final void onGetUserEligibilityFailure(ErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        UserEligibilityListener userEligibilityListener = this.eligibilityListener;
        if (userEligibilityListener != null) {
            userEligibilityListener.onGetUserEligibilityFailure(response);
        }
        this.eligibilityListener = null;
    }

    @Override
    public final void onGetUserEligibilitySuccess(NydigResponseModel nydigResponseModel) {
        UserRegConfigsModel userRegConfigs;
        // Nothing is cached for eligibility, and the registration configs go straight to the
        // listener.
        if (nydigResponseModel != null && (userRegConfigs = nydigResponseModel.getUserRegConfigs()) != null) {
            UserEligibilityListener userEligibilityListener = this.eligibilityListener;
            Unit unit;
            if (userEligibilityListener != null) {
                userEligibilityListener.onUserEligibilitySuccess(userRegConfigs);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit != null) {
                // Cleared on every path, as with the feature and registration listeners.
                this.eligibilityListener = null;
                return;
            }
        }
        UserEligibilityListener userEligibilityListener = this.eligibilityListener;
        if (userEligibilityListener != null) {
            userEligibilityListener.onGetUserEligibilityFailure(this.emptyResponse);
        }
        this.eligibilityListener = null;
    }

    @Override
    public final void onGetUserTradeConfigsCommandFailure(ErrorResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        UserTradeConfigsListener userTradeConfigsListener = this.userTradeListener;
        if (userTradeConfigsListener != null) {
            userTradeConfigsListener.onTradeConfigsFailure(response);
        }
    }

    @Override
    public final void onGetUserTradeConfigsCommandSuccess(UserTradeConfigsModel userTradeConfigsModel) {
        if (userTradeConfigsModel != null) {
            // Cached before the listener check, so AppConfig is updated even when nobody is
            // listening.
            AppConfig.userTradeConfigsModel = userTradeConfigsModel;
            UserTradeConfigsListener userTradeConfigsListener = this.userTradeListener;
            Unit unit;
            if (userTradeConfigsListener != null) {
                userTradeConfigsListener.onTradeConfigsSuccess(userTradeConfigsModel);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit != null) {
                return;
            }
        }
        // Reached for a null model, which reports emptyResponse. It is also reached when a model
        // arrived but no listener was set, and then nothing happens.
        UserTradeConfigsListener userTradeConfigsListener = this.userTradeListener;
        if (userTradeConfigsListener != null) {
            userTradeConfigsListener.onTradeConfigsFailure(this.emptyResponse);
        }
    }
}
