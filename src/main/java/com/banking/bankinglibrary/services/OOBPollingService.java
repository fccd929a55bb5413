package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Paces out-of-band verification: while it runs, the registered poller is asked to check the
 * verification every few seconds; when time runs out it posts an {@link OOBTimeoutResponseEvent}.
 */
public class OOBPollingService extends Service {

    /** Checks once whether the user has answered the out-of-band challenge. */
    public interface Poller {
        void poll();
    }

    public static final long POLL_INTERVAL_MS = 5000L;

    public static final long TIMEOUT_MS = 120000L;

    public static Poller poller;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - startedAt >= TIMEOUT_MS) {
                Utils.getInstance().post(new OOBTimeoutResponseEvent());
                stopSelf();
                return;
            }
            Poller current = poller;
            if (current != null) {
                current.poll();
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(tick);
        startedAt = System.currentTimeMillis();
        handler.postDelayed(tick, POLL_INTERVAL_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
