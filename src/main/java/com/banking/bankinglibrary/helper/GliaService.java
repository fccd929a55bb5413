package com.banking.bankinglibrary.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Foreground service kept running while a chat or screen-sharing session with an agent is open;
 * it is stopped when the session ends.
 */
public class GliaService extends Service {

    public static final String ACTION_START_FOREGROUND = "start foreground";
    public static final String ACTION_STOP_FOREGROUND = "stop foreground";
    public static final int STATE = 0;
    public static int initialState = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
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
