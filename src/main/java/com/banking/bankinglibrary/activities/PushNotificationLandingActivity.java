/*
 * Pass-through screen opened from a notification: on every resume it reads the launch intent,
 * routes the user, then finishes. An "actions" extra cancels the notification when an id is
 * supplied. It then navigates to the parsed action if the user is logged in, or posts the action
 * on the message bus and opens login. An intent the flow navigator recognises opens the welcome
 * flow, or posts a fixed event before login. Any other intent opens login only for a logged-out
 * user.
 */
package com.banking.bankinglibrary.activities;

import alerts.NotificationManagerHolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import actions.ActionParser;
import app.ui.PushNotificationLandingActivityBase;
import events.NotificationEvent;
import app.flow.nav.FlowNavigator;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

import messaging.MessageBus;

import session.SessionManager;

public class PushNotificationLandingActivity extends PushNotificationLandingActivityBase {
    public FlowNavigator flowNavigator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification_landing_activity);
        Utils.logDebug();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent.hasExtra("actions")) {
            if (intent.hasExtra("NOTIFICATION_ID_KEY")) {
                // The notification id is read from the extra just checked, so the 9999 fallback is
                // not used on this path.
                new NotificationManagerHolder(this).cancel(getIntent().getIntExtra("NOTIFICATION_ID_KEY", 9999), null);
            }
            String action = intent.getStringExtra("actions");
            // An empty action string navigates nowhere, but the activity still finishes below.
            if (!TextUtils.isEmpty(action)) {
                if (SessionManager.getInstance().isLoggedIn) {
                    NavigationManager.navigateTo(this, ActionParser.parse(action));
                } else {
                    // The action is posted before login starts, so it is on the bus for whatever
                    // handles it after sign-in.
                    MessageBus.getDefault().post(new NotificationEvent(action));
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            }
        } else if (flowNavigator.canHandleIntent(intent)) {
            if (SessionManager.getInstance().isLoggedIn) {
                flowNavigator.openWelcome(this);
            } else {
                MessageBus.getDefault().post(new NotificationEvent("ON_DOT_NOTIFICATION"));
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        } else {
            if (SessionManager.getInstance().isLoggedIn) {
                Utils.logDebug();
            } else {
                Utils.logDebug();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        }
        // Runs on every branch, so this screen never stays on the back stack; if it resumes again,
        // the same intent is handled again.
        finish();
    }
}
