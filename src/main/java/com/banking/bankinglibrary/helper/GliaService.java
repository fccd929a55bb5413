package com.banking.bankinglibrary.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import alerts.NotificationBuilder;
import app.push2.PushHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Foreground service kept running while a chat or screen-sharing session with an agent is open;
 * it is stopped when the session ends.
 */
public class GliaService extends Service {

    public static final String ACTION_START_FOREGROUND = "start foreground";
    public static final String ACTION_STOP_FOREGROUND = "stop foreground";
    public static final int STATE = 0;
    public static int initialState = 0;
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start comes through startForegroundService, the stop action's too, so each one
        // must call startForeground.
        PushHelper.createNotificationChannel(this);
        NotificationBuilder builder = new NotificationBuilder(this, Utils.getStringResource(R.string.notification_channel_id));
        builder.notification.icon = R.drawable.fi_icon_notification;
        startForeground(NOTIFICATION_ID, builder.build());
        if (intent != null && ACTION_STOP_FOREGROUND.equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
