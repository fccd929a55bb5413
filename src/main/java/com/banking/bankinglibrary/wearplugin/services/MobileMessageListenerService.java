/*
 * Runs on the phone and answers the watch over the Wearable message API, dispatching on the
 * message path in onMessageReceived. /ping loads configuration once and then reports the
 * permission state. /setPermission grants access and, when no OAuth token is stored, runs
 * quick-balance setup through a replacement state callback. /getBalance and /getTransaction check
 * the feature, wear and permission flags before calling the connection from ServiceLocator.
 * Results arrive later through balanceCallback and transactionCallback, which push data items on
 * /sendBalance or /sendTransaction. Failures and statuses go back as integer messages on
 * /sendError or /setPermission. configLoaded is set and read inside synchronized blocks on the
 * service.
 */
package com.banking.bankinglibrary.wearplugin.services;

import app.common.PreferenceStore;

import connection.ServiceLocator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.ApigeeMarker;
import com.banking.apigeeconnectionmodule.api.ApigeeTagMarker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import wear.tasks.GetPermissionMessageTask;
import wear.tasks.PutDataItemTask;
import wear.tasks.SendIntMessageTask;

import headers.HeaderInfo;

import java.util.Objects;

import listeners.RequestListener;

import tracking.AnalyticsTracker;

import session.SessionManager;

public class MobileMessageListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, RequestListener, NetworkEventListener
{
    public static final int DEFAULT_STATE;
    /**
     * Built and connected in onCreate; sendMessageToWear does nothing while it is null.
     */
    public GoogleApiClient apiClient;
    /**
     * Becomes true when onRequestCompleted reports that config has loaded; a /ping before then
     * starts the load instead of replying.
     */
    public boolean configLoaded = false;
    public SessionManager sessionManager = SessionManager.getInstance();
    /**
     * Receives the balance DataMap and adds the registration text, the transactions-enabled flag
     * and the emphasis setting, then writes it as a data item on /sendBalance from a new thread.
     */
    public ApigeeMarker balanceCallback = new ApigeeMarker() {
        public final void onResult(DataMap balanceBundle) {
            DataMap dataMap = balanceBundle;
            dataMap.putString("regDD", PreferenceStore.getString("reg_dd_text"));
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isQuickBalanceTransactionsEnabled()) {
                dataMap.putBoolean("transEnable", false);
            } else {
                dataMap.putBoolean("transEnable", true);
            }
            dataMap.putBoolean("showAvailableBalanceEmphasized", Utils.showAvailableBalanceEmphasized());
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_SUCCESSFUL);
            MobileMessageListenerService mobileMessageListenerService = MobileMessageListenerService.this;
            new Thread(new PutDataItemTask(mobileMessageListenerService, balanceBundle, "/sendBalance")).start();
            Utils.trace();
        }

        public final void onError(ApigeeConnection.ErrorType errorType)
        {
            Objects.toString(errorType);
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE_FAILED);
            // The integer sent is the error type's ordinal, so reordering
            // ApigeeConnection.ErrorType changes what the watch receives.
            MobileMessageListenerService.this.sendMessageToWear(errorType.ordinal(), "/sendError");
        }
    };
    public ApigeeTagMarker transactionCallback = new ApigeeTagMarker() {
        public final void onTransactionReceived(DataMap transactions)
        {
            new Thread(new PutDataItemTask(MobileMessageListenerService.this, transactions, "/sendTransaction")).start();
        }

        public final void onFailure(ApigeeConnection.ErrorType errorType)
        {
            AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION_FAILED);
            Objects.toString(errorType);
            MobileMessageListenerService.this.sendMessageToWear(errorType.ordinal(), "/sendError");
        }
    };

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Builds the accounts URL from the fiid string and the stored enabled id, then asks the
     * connection chosen by the quick-balance mode to fetch accounts. The data arrives later
     * through balanceCallback. A FAILURE return or any exception sends 1 on /sendError at once.
     */
    public final void sendBalanceRequest()
    {
        AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_BALANCE);
        String headerKey = Utils.getHeaderKey();
        String headerValue = Utils.getHeaderValue();
        Utils.getHeaderValue();
        HeaderInfo headerInfo = new HeaderInfo(headerKey, headerValue);
        String quickBalanceUrl = Utils.buildUrl(Utils.formatString(R.string.get_accounts_url, new Object[]{Utils.getString(R.string.fiid), PreferenceStore.getString("qb_enabled_id")}));
        try {
            QuickBalanceManager.getInstance();
            ApigeeConnection.ReturnType quickBalanceResult = ServiceLocator.getConnection(Utils.appContext, QuickBalanceManager.getQuickBalanceMode()).fetchWearAccounts(this, headerInfo, PreferenceStore.getString("qb_oauth_token"), quickBalanceUrl, Utils.getString(R.string.fiid), PreferenceStore.getString("qb_enabled_id"), Utils.getAppTypeHeader(AppConstants.AppType.WEAR), this.balanceCallback);
            PreferenceStore.getString("qb_oauth_token");
            Objects.toString(quickBalanceResult);
            if (quickBalanceResult == ApigeeConnection.ReturnType.FAILURE) {
                sendMessageToWear(1, "/sendError");
            }
        } catch (Exception ignored) {
            sendMessageToWear(1, "/sendError");
        }
    }

    @Override
    public final void onRequestFailed(Message msg)
    {
    }

    @Override
    public final void onConnectionSuspended(int i)
    {
    }

    public final void sendMessageToWear(int data, String messagePath)
    {
        // Each message is sent on its own new thread; without a client it is dropped silently.
        if (this.apiClient != null) {
            new Thread(new SendIntMessageTask(this, data, messagePath)).start();
        }
    }

    /**
     * Replies on /setPermission with 11 when the feature, wear and the permission flag are all on,
     * 9 when the feature and wear are on but permission is not, and 10 otherwise. Example: feature
     * on, wear off gives 10.
     */
    public final void sendPermissionStatus()
    {
        QuickBalanceManager.getInstance();
        if (QuickBalanceManager.isFeatureEnabled()) {
            QuickBalanceManager.getInstance();
            if (QuickBalanceManager.isWearEnabled()) {
                if (PreferenceStore.contains("isWearPermissionEnabled") && PreferenceStore.getFlag("isWearPermissionEnabled")) {
                    sendMessageToWear(11, "/setPermission");
                    return;
                } else {
                    sendMessageToWear(9, "/setPermission");
                    return;
                }
            }
        }
        sendMessageToWear(10, "/setPermission");
    }

    @Override
    public final void onRequestCompleted(Message msg)
    {
        // Marks config as loaded under the same lock onMessageReceived reads, then answers the
        // earlier ping with the permission status.
        synchronized (this) {
            this.configLoaded = true;
        }
        sendPermissionStatus();
    }

    @Override
    public final void onConnected(Bundle connectionHint)
    {
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // PreferenceStore and Utils.appContext are set here, before any message handler reads
        // them.
        PreferenceStore.preferences = PreferenceManager.getDefaultSharedPreferences(Utils.appContext = getApplicationContext());
        this.apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).build();
        // Connects only when the client is neither connected nor connecting.
        if (this.apiClient != null && !this.apiClient.isConnected() && !this.apiClient.isConnecting()) {
            this.apiClient.connect();
        }
    }

    @Override
    public void onDestroy()
    {
        // Callbacks are unregistered before disconnect so no connection callback reaches a
        // destroyed service.
        if (this.apiClient != null) {
            this.apiClient.unregisterConnectionCallbacks(this);
            this.apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public final void onDataChanged(DataEventBuffer dataEvents)
    {
    }

    @Override
    public final void onMessageReceived(final MessageEvent messageEvent)
    {
        byte[] rawData = messageEvent.getData();
        if (rawData != null) {
            new String(rawData);
        }
        messageEvent.getPath();
        // Paths are matched case-insensitively; any path not handled below is answered with 6 on
        // /setPermission.
        if (messageEvent.getPath().toString().equalsIgnoreCase("/ping")) {
            boolean notifiedOnPingMessage = false;
            // The flag is copied under the lock and acted on outside it, so loadConfig and
            // sendPermissionStatus run without holding the lock.
            synchronized (this) {
                if (this.configLoaded) {
                    notifiedOnPingMessage = true;
                }
            }
            if (!notifiedOnPingMessage) {
                this.sessionManager.loadConfig(AppConstants.CONFIG_PARAMS, this);
                startService(new Intent(this, UnSecuredConfigService.class));
            } else {
                sendPermissionStatus();
            }
        } else if (messageEvent.getPath().toString().equalsIgnoreCase("/setPermission")) {
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isFeatureEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isWearEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            // Permission is stored and then broadcast as com.banking.peer_enable so an open
            // settings fragment redraws its switch.
            PreferenceStore.putBoolean("isWearPermissionEnabled", true);
            Intent i = new Intent();
            i.setAction("com.banking.peer_enable");
            sendBroadcast(i);
            // With no usable token, a logged-out user gets 3 on /sendError. A logged-in user
            // starts setup, and the callback below fetches balances on state 0 or sends 1 on
            // /sendError on state 1.
            if (!PreferenceStore.contains("qb_oauth_token") || PreferenceStore.getString("qb_oauth_token") == null || PreferenceStore.getString("qb_oauth_token").length() <= 0) {
                if (!SessionManager.getInstance().isLoggedIn) {
                    sendMessageToWear(3, "/sendError");
                    return;
                }
                // Replaces any callback already on the manager, including a settings fragment's,
                // so only this service is told when setup finishes.
                QuickBalanceManager.getInstance().stateCallback = new QuickBalanceManager.StateCallback() {
                    @Override
                    public final void onStateChanged(int state) {
                        QuickBalanceManager.getInstance();
                        QuickBalanceManager.clearPendingSetup();
                        PreferenceStore.putBoolean("isWearPermissionEnabled", true);
                        if (state == 0) {
                            Utils.trace();
                            MobileMessageListenerService.this.sendBalanceRequest();
                        }
                        if (state == 1) {
                            Utils.trace();
                            QuickBalanceManager.getInstance();
                            QuickBalanceManager.clearPendingSetup();
                            MobileMessageListenerService.this.sendMessageToWear(1, "/sendError");
                        }
                    }
                };
                QuickBalanceManager.getInstance();
                QuickBalanceManager.saveQuickBalanceGuid();
                QuickBalanceManager.getInstance().fetchQuickBalances();
                QuickBalanceManager.getInstance();
                QuickBalanceManager.clearPendingSetup();
                return;
            }
            sendBalanceRequest();
        } else if (messageEvent.getPath().equalsIgnoreCase("/getBalance")) {
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isFeatureEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isWearEnabled()) {
                sendMessageToWear(10, "/setPermission");
            } else if (!PreferenceStore.contains("isWearPermissionEnabled") || !PreferenceStore.getFlag("isWearPermissionEnabled")) {
                sendMessageToWear(9, "/setPermission");
            } else {
                sendBalanceRequest();
            }
        } else if (messageEvent.getPath().equalsIgnoreCase("/getTransaction")) {
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isFeatureEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isQuickBalanceTransactionsEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            QuickBalanceManager.getInstance();
            if (!QuickBalanceManager.isWearEnabled()) {
                sendMessageToWear(10, "/setPermission");
                return;
            }
            byte[] data = messageEvent.getData();
            // The message payload is the transaction id, decoded with the platform default
            // charset; a missing or empty id gets no reply at all.
            String transactionId = data == null ? null : new String(data);
            if (transactionId != null && transactionId.length() > 0) {
                if (!PreferenceStore.contains("isWearPermissionEnabled") || !PreferenceStore.getFlag("isWearPermissionEnabled")) {
                    sendMessageToWear(9, "/setPermission");
                    return;
                }
                AnalyticsTracker.track(IfsAppState.TRACK_ANDROID_WEAR_ACCOUNT_GET_TRANSACTION);
                if (transactionId.length() > 0) {
                    String headerKey = Utils.getHeaderKey();
                    String headerValue = Utils.getHeaderValue();
                    Utils.getHeaderValue();
                    HeaderInfo headerInfo = new HeaderInfo(headerKey, headerValue);
                    String getTransactionUrl = Utils.buildUrl(Utils.formatString(R.string.oauth2_base_get_transaction_details_url, new Object[]{Utils.getString(R.string.fiid), PreferenceStore.getString("qb_enabled_id"), transactionId}));
                    try {
                        QuickBalanceManager.getInstance();
                        // Transaction details arrive later through transactionCallback; a FAILURE
                        // return or an exception sends 1 on /sendError.
                        if (ServiceLocator.getConnection(Utils.appContext, QuickBalanceManager.getQuickBalanceMode()).fetchWearDetails(this, headerInfo, PreferenceStore.getString("qb_oauth_token"), getTransactionUrl, Utils.getString(R.string.fiid), PreferenceStore.getString("qb_enabled_id"), Utils.getAppTypeHeader(AppConstants.AppType.WEAR), this.transactionCallback) == ApigeeConnection.ReturnType.FAILURE) {
                            sendMessageToWear(1, "/sendError");
                        }
                    } catch (Exception ignored) {
                        sendMessageToWear(1, "/sendError");
                    }
                }
            }
        } else {
            sendMessageToWear(6, "/setPermission");
        }
    }

    @Override
    public final void onPeerConnected(Node peer)
    {
        super.onPeerConnected(peer);
        // Asks the watch for its permission only when the phone has never stored the flag; a
        // stored false counts as stored.
        if (!PreferenceStore.contains("isWearPermissionEnabled") && this.apiClient != null) {
            new Thread(new GetPermissionMessageTask(this)).start();
        }
    }

    @Override
    public final void onPeerDisconnected(Node peer)
    {
        super.onPeerDisconnected(peer);
    }
}
