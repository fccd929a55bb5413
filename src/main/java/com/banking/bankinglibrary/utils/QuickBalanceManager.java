/*
 * Coordinates the quick balance feature: feature flags, the registration id kept in preferences,
 * and fetching balances through the Apigee connection. A single shared manager holds one-shot
 * callbacks registered by screens. The relay classes deliver a result to the matching callback and
 * clear it. When no callback is registered yet, they park the result in pendingBalances or
 * pendingError instead. fetchQuickBalances signs its request with keys from secure storage and the
 * session token pair, and reports failures and token progress through apigeeListener to
 * stateCallback. The static checks combine a build resource flag with the FI configuration.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;

import bridge.ConfigProvider;
import app.bridge.util.SecurityHelper;
import app.common.DeviceIdProvider;
import app.common.PreferenceStore;
import app.security.vault.SecureStorage;
import app.security.vault.SecureStorageManager;

import app.bridge.util.ServiceLocator;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeConnection.ErrorType;
import com.banking.apigeeconnectionmodule.api.ApigeeRequestMarker;
import com.banking.apigeeconnectionmodule.api.BalanceListener;
import com.banking.apigeeconnectionmodule.api.ErrorListener;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;

import di.com.commonmodule.datacontainers.WearBalance;

import prefs.PreferenceKeys;
import network.RequestInfo;
import signing.RequestSigner;
import session.SessionManager;

import java.util.ArrayList;

public final class QuickBalanceManager
{
    public interface StateCallback
    {
        void onStateChanged(int lastState);
    }

    public interface BalanceCallback {
        void onLoadResult(ErrorType result, java.util.List<WearBalance> data);
    }

    public interface ErrorCallback {
        void onSaveResult(ErrorType result);
    }

    public static QuickBalanceManager instance;

    /**
     * Creation is synchronized so concurrent first callers share one manager; all relays and
     * pending fields live on that one instance.
     */
    public static synchronized QuickBalanceManager getInstance()
    {
        if(instance == null)
        {
            instance = new QuickBalanceManager();
        }

        return instance;
    }

    /**
     * Each callback is set by the screen waiting for a result; the relays null balanceCallback and
     * errorCallback after one delivery, so every new request needs a fresh registration.
     */
    public StateCallback stateCallback;
    public BalanceCallback balanceCallback;
    public ErrorCallback errorCallback;

    /**
     * Reports fetch progress to stateCallback: state 1 after a failure, 0 once a token arrives;
     * nothing is reported while stateCallback is null.
     */
    public ApigeeRequestMarker apigeeListener = new ApigeeRequestMarker()
    {
        @Override
        public void onFailure() {
            // The session status is written under the session object's own lock, so other code
            // synchronizing on SessionManager sees the value consistently.
            synchronized (SessionManager.getInstance())
            {
                SessionManager.getInstance().quickBalanceStatus = 0xFFFFFFFF;
            }

            if (stateCallback != null)
            {
                stateCallback.onStateChanged(1);
            }
        }

        @Override
        public void onTokenReceived(String token) {
            // The interface's default token handling runs before the screen is told state 0.
            ApigeeRequestMarker.super.onTokenReceived(token);
            if (stateCallback != null)
            {
                stateCallback.onStateChanged(0);
            }
        }
    };

    /**
     * Delivers load results to balanceCallback, which must be a
     * QuickBalanceSortingFragment.SortingCallback or the cast throws ClassCastException.
     */
    public final class BalanceRelay implements BalanceListener
    {
        @Override
        public void onBalances(ArrayList<WearBalance> a)
        {
            // Balances always arrive paired with SUCCESS; failures come through onBalanceError
            // with null data instead.
            ErrorType o = ErrorType.SUCCESS;
            if(balanceCallback != null)
            {
                ((QuickBalanceSortingFragment.SortingCallback) balanceCallback).onLoadResult(o, a);
                balanceCallback = null;
            }
            else    //still waiting for a callback
            {
                // Each unclaimed result replaces any earlier pending one, so only the latest is
                // kept; a success followed by an error leaves just the error pending.
                PendingBalances pendingBalances = new PendingBalances();
                QuickBalanceManager.this.pendingBalances = pendingBalances;
                pendingBalances.balances = a;
                pendingBalances.error = o;
            }
        }

        @Override
        public void onBalanceError(ErrorType a)
        {
            if(balanceCallback != null)
            {
                ((QuickBalanceSortingFragment.SortingCallback) balanceCallback).onLoadResult(a, null);
                balanceCallback = null;
            }
            else    //still waiting for a callback
            {
                PendingBalances pendingBalances = new PendingBalances();
                QuickBalanceManager.this.pendingBalances = pendingBalances;
                pendingBalances.balances = null;
                pendingBalances.error = a;
            }
        }
    };

    public PendingBalances pendingBalances;

    /**
     * Same one-shot delivery as BalanceRelay, for save results, parking the error in pendingError
     * while no errorCallback is set.
     */
    public final class ErrorRelay implements ErrorListener
    {
        @Override
        public void onError(ErrorType error)
        {
            if(errorCallback != null)
            {
                ((QuickBalanceSortingFragment.SortingCallback) errorCallback).onSaveResult(error);
                errorCallback = null;
            }
            else    //still waiting for a callback
            {
                PendingError pendingError = new PendingError();
                QuickBalanceManager.this.pendingError = pendingError;
                pendingError.error = error;
            }
        }
    }

    /**
     * Holds one undelivered load result; balances is null when the result is an error.
     */
    public final class PendingBalances
    {
        public ArrayList balances;
        public ErrorType error;
    }

    public PendingError pendingError;

    public final class PendingError
    {
        public ErrorType error;
    }

    /** Quick balance is offered when this build includes it and the FI configuration turns it on. */
    public static boolean isFeatureEnabled()
    {
        // The build flag is checked first, so when quick balance is not built in, the FI
        // configuration is never read.
        return isQuickBalanceBuildEnabled() && isQuickBalanceEnabledInConfig();
    }

    /** Drops results of an earlier setup that no screen has collected. */
    public static void clearPendingSetup()
    {
        // Both pending results are dropped together, so a later screen cannot pick up a stale
        // balance list or save error.
        QuickBalanceManager manager = getInstance();
        manager.pendingBalances = null;
        manager.pendingError = null;
    }

    /** Base address of the quick balance service. */
    public static String getBaseUrl()
    {
        return Utils.getStringResource(R.string.apigee_base_url);
    }

    /**
     * Receives the complete accounts list for the sorting screen and relays it like BalanceRelay.
     */
    public final class BalanceResponseHandler implements com.banking.apigeeconnectionmodule.api.BalanceCallback
    {
        /**
         * Each handler owns its own relay, but every relay writes to the same manager's callbacks
         * and pending fields.
         */
        private final BalanceRelay relay = new BalanceRelay();

        @Override
        public void onBalancesLoaded(ArrayList<WearBalance> accounts)
        {
            relay.onBalances(accounts);
        }

        @Override
        public void onError(ErrorType errorType)
        {
            relay.onBalanceError(errorType);
        }
    }

    /**
     * A missing FI configuration counts as enabled here, unlike isQuickBalanceTransactionsEnabled,
     * where it counts as disabled.
     */
    public static boolean isQuickBalanceEnabledInConfig()
    {
        FISpecificConfiguration cfg = (FISpecificConfiguration) ConfigProvider.getConfiguration(FISpecificConfiguration.class);
        return cfg == null || cfg.getQuickBalance().isQuickBalanceEnabled();
    }

    /**
     * Any Throwable while reading the resource flag, such as a missing resource, is logged and
     * treated as disabled.
     */
    public static boolean isQuickBalanceBuildEnabled()
    {
        try
        {
            return Utils.getBoolean(R.bool.qb_enabled);
        }
        catch (Throwable e)
        {
            e.toString();
            Utils.logError();
            return false;
        }
    }

    /**
     * Same fallback as isQuickBalanceBuildEnabled: an unreadable flag means wear is off.
     */
    public static boolean isWearEnabled()
    {
        try
        {
            return Utils.getBoolean(R.bool.wear_enabled);
        }
        catch (Throwable e)
        {
            e.toString();
            Utils.logError();
            return false;
        }
    }

    public static boolean isQuickBalanceTransactionsEnabled()
    {
        FISpecificConfiguration cfg = (FISpecificConfiguration) ConfigProvider.getConfiguration(FISpecificConfiguration.class);
        return cfg != null && cfg.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled();
    }

    public static boolean isQuickBalanceRegistered()
    {
        // Registered only when the id saved by saveQuickBalanceGuid equals the current session
        // guid, so a registration saved under another user on the same phone does not count.
        return PreferenceStore.contains("qb_enabled_id") && SessionManager.getInstance().guid.equals(PreferenceStore.getValue("qb_enabled_id"));
    }

    public static void saveQuickBalanceGuid()
    {
        PreferenceStore.putString("qb_enabled_id", SessionManager.getInstance().guid);
    }

    public void syncRegDDSettings()
    {
        // The text is stored only while the setting is on; when it is off the flag is rewritten
        // but the last saved text stays in preferences.
        if(SessionManager.getInstance().isRegDDEnabled())
        {
            PreferenceStore.putString("reg_dd_text", AppSettingsDataContainer.getInstance().getRegDDText());
            PreferenceStore.putBoolean("qb_reg_dd_enabled", SessionManager.getInstance().isRegDDEnabled());
        }
        else
        {
            PreferenceStore.putBoolean("qb_reg_dd_enabled", SessionManager.getInstance().isRegDDEnabled());
        }
    }

    /**
     * Any exception is reported through apigeeListener.onFailure().
     */
    public synchronized void fetchQuickBalances()
    {
        try
        {
            ApigeeConfiguration apigeeConfig = ServiceLocator.getUserConfiguration(ApigeeConfiguration.class);
            Context context = Utils.appContext;
            // With the dynamic URL preference on, the configuration's auth token is sent;
            // otherwise the application token is used.
            String apigeeAppTokenKey = Boolean.valueOf(PreferenceStore.getBoolean("use_dynamic_quickbalance_url"))
                    .booleanValue() ? apigeeConfig.getAuthToken() : apigeeConfig.getApplicationToken();
            String originatingHeader = Utils.getOriginatingIp();
            String transId = Utils.getTransactionId();
            final String transNo = Utils.getTransactionId();
            RequestInfo deviceInfo = new RequestInfo(originatingHeader, transId);
            // The signing URL and the request use the guid saved at registration rather than the
            // session guid, while the token key and secret still come from the session.
            String qbGuid = PreferenceStore.getString("qb_enabled_id", null);
            String signatureUrl = Utils.getFormattedString(R.string.sso_signature_url, Utils.getString(R.string.fiid),
                    qbGuid);
            SecureStorage dataStorage = SecureStorageManager.getStorage(SecurityHelper.getSecureContext());
            // Method code 1 is signed here, where the SSO header builders sign with 0.
            String signature = RequestSigner.sign(dataStorage.read(PreferenceKeys.signingKeyName()),
                    dataStorage.read(PreferenceKeys.signingSecretName()), SessionManager.getInstance().tokenKey, SessionManager.getInstance().tokenSecret, 1, signatureUrl);
            ApigeeConnection connection;
            // The demo flag only changes the mode string passed to ServiceLocator when obtaining
            // the connection.
            if (Utils.demoMode)
            {
                String apiType = "DEMO_MODE";
                connection = ServiceLocator.getApigeeConnection(Utils.appContext, apiType);
            }
            else
            {
                String apiType = "REGULAR_MODE";
                connection = ServiceLocator.getApigeeConnection(Utils.appContext, apiType);
            }

            String parAuthorUrl = Utils.resolveUrl(Utils.getString(R.string.apigee_oauth2_url));
            String deviceId = DeviceIdProvider.getOfferingId();
            String finstitutionId = Utils.getString(R.string.fiid);
            String userAgent = Utils.getUserAgent(AppConstants.AppType.MOBILE);
            ApigeeConnection.ReturnType result = connection.fetchCbsData(Utils.appContext, deviceInfo, deviceId, apigeeAppTokenKey, signature,
                    parAuthorUrl, finstitutionId, qbGuid, userAgent, apigeeListener);
            // A FAILURE return is reported at once; otherwise results and token events arrive
            // later through apigeeListener. The method is synchronized, so two fetch setups on
            // this manager cannot interleave.
            if (result == ApigeeConnection.ReturnType.FAILURE)
            {
                apigeeListener.onFailure();
            }
        }
        catch (Exception e)
        {
            e.toString();
            Utils.logError();
            // Any exception while setting up, including a missing configuration, ends in
            // onFailure, so a registered stateCallback receives state 1 in this case too.
            apigeeListener.onFailure();
        }
    }

    /** Quick balance is usable on this build: built in and turned on by the FI configuration. */
    public static boolean isQuickBalanceEnabled()
    {
        // Same check as isFeatureEnabled: the build flag first, then the FI configuration.
        return isQuickBalanceBuildEnabled() && isQuickBalanceEnabledInConfig();
    }

    /** The quick balance feature exists for this app and FI. */
    public boolean isQuickBalanceExists()
    {
        return isFeatureEnabled();
    }

    /** A quick balance registration (the enabled id) is saved on this phone. */
    public boolean isQuickBalanceComplicationExists()
    {
        return PreferenceStore.contains("qb_enabled_id");
    }

    /** The phone's quick balance switch is on. */
    public boolean isQuickBalanceTileExists()
    {
        return PreferenceStore.getBoolean("is_quickbalance_on", false);
    }

    public boolean isWearSupported()
    {
        return isWearEnabled();
    }

    /** Brings the settings kept on the phone for quick balance up to date with the session. */
    public void updateQuickBalanceSettingsInPhone()
    {
        syncRegDDSettings();
    }

    /** After the secure storage was reset, a registration of the current user turns the switch back on. */
    public void setQuickBalanceTileAfterCabinetReset()
    {
        if (isQuickBalanceRegistered())
        {
            // This path only switches the flag on; an unregistered user leaves the stored value
            // unchanged.
            PreferenceStore.putBoolean("is_quickbalance_on", true);
        }
    }

    public static String getQuickBalanceMode()
    {
        // Compares the saved registration id with the demo user's guid resource: a match gives
        // DEMO_MODE and any other value gives REGULAR_MODE, the same strings fetchQuickBalances
        // passes to ServiceLocator.
        return Utils.getString(R.string.demo_user_quick_balance_guid).equals(PreferenceStore.getString("qb_enabled_id", "")) ?
                "DEMO_MODE" :
                "REGULAR_MODE";
    }
}
