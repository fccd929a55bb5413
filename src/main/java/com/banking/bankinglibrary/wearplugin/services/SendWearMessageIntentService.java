/*
 * Work runs on the IntentService's worker thread, one intent at a time. onCreate builds a
 * GoogleApiClient with the Wearable API. onHandleIntent connects it if needed, then runs either
 * the permission task or the empty-message task. onDestroy disconnects the client when the service
 * stops.
 */
package com.banking.bankinglibrary.wearplugin.services;

import android.app.IntentService;
import android.content.Intent;

import com.banking.bankinglibrary.utils.QuickBalanceManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import app.common.PreferenceStore;
import wear.tasks.SendEmptyMessageTask;
import wear.tasks.SetPermissionMessageTask;

/**
 * Sends one message to the connected watches. Message type 1001 sends the watch's quick balance
 * permission (11 granted, 9 not granted, 10 feature unavailable) on the given path; any other type
 * sends an empty message on the path.
 */
public class SendWearMessageIntentService extends IntentService {

    public static final int MESSAGE_TYPE_PERMISSION = 1001;

    public GoogleApiClient apiClient;

    public SendWearMessageIntentService() {
        super("SendWearMessageIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // blockingConnect is allowed here because onHandleIntent runs off the main thread; if the
        // client is not connected and cannot connect within 30 seconds, the intent is dropped.
        if (!apiClient.isConnected() && !apiClient.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
            return;
        }
        String path = intent.getStringExtra("message_path");
        // A missing message_type reads as 0, so such intents take the empty-message branch.
        if (intent.getIntExtra("message_type", 0) == MESSAGE_TYPE_PERMISSION) {
            int value;
            // The feature check comes first, so 10 is sent even when the stored permission
            // preference is true.
            if (!QuickBalanceManager.isQuickBalanceEnabledInConfig() || !QuickBalanceManager.isWearEnabled()) {
                value = 10;
            } else if (PreferenceStore.getBoolean("isWearPermissionEnabled", false)) {
                value = 11;
            } else {
                value = 9;
            }
            new SetPermissionMessageTask(this, value).run();
        } else if (path != null) {
            new SendEmptyMessageTask(this, path).run();
        }
    }

    @Override
    public void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }
}
