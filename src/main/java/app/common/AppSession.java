package app.common;

import android.app.Activity;
import android.os.SystemClock;

/**
 * The user's activity session: when it started and ended, its mode and state, the requests in
 * flight and the inactivity timeout, which every user or network action before it has passed pushes back.
 */
public final class AppSession {
    public static final int DEFAULT_MODE = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    /** Inactivity allowed before the session times out. */
    public static final long TIMEOUT_MS = 10L * 60L * 1000L;

    private static final AppSession INSTANCE = new AppSession();

    public int mode = DEFAULT_MODE;
    public int state = STATE_IDLE;
    public long startTime;
    /** The shown screen, told onTimeout(1) when the secure vault reports an idle or PIN timeout; null while none is shown. */
    public app.timeout.SessionTimeoutHandler idleTimer;
    public long endTime;
    public long timeLapsed;
    public long timestamp;
    public Activity activity;
    public int pendingRequests;
    public long lastActivity = SystemClock.elapsedRealtime();
    /** Wall-clock time of the user's last interaction. */
    public long lastActivityTime = System.currentTimeMillis();
    public boolean timerRunning;

    public static AppSession getInstance() { return INSTANCE; }

    public synchronized void beginRequest() {
        pendingRequests++;
        markActivity();
    }

    public synchronized void endRequest() {
        if (pendingRequests > 0) pendingRequests--;
        markActivity();
    }

    /** Pushes the inactivity timeout back from now. */
    public synchronized void resetTimeout() { lastActivity = SystemClock.elapsedRealtime(); }

    public void keepAlive() { resetTimeout(); }
    public void resetTimer() { resetTimeout(); }

    public void markInteraction() {
        lastActivityTime = System.currentTimeMillis();
        markActivity();
    }

    /** A user or network action: after the idle time it ends the session through the shown screen, as a resumed one does; before it, pushes the timeout back. */
    private void markActivity() {
        if (!isTimedOut()) {
            resetTimeout();
        } else if (idleTimer != null) {
            idleTimer.onTimeout(1);
        }
    }

    /** Starts counting inactivity from now. */
    public synchronized void startSessionTimer() {
        timerRunning = true;
        resetTimeout();
    }

    public void startTimeout() { startSessionTimer(); }

    /** Stops counting inactivity (e.g. while a system screen is in front). */
    public synchronized void endSessionTimer() { timerRunning = false; }
    public void extendSession() { resetTimeout(); }
    public void resetInactivityTimer() { resetTimeout(); }
    public void refresh() { resetTimeout(); }

    public boolean isTimedOut() { return timerRunning && SystemClock.elapsedRealtime() - lastActivity > TIMEOUT_MS; }

    /** Records the end of the session. */
    public synchronized void save() {
        endTime = System.currentTimeMillis();
        if (startTime != 0L) timeLapsed = endTime - startTime;
    }

    public synchronized void clearState() {
        state = STATE_IDLE;
        pendingRequests = 0;
    }

    public synchronized void reset() {
        clearState();
        mode = DEFAULT_MODE;
        startTime = 0L;
        endTime = 0L;
        timeLapsed = 0L;
        timestamp = 0L;
        resetTimeout();
    }

    public void detach() { activity = null; }

    public void release() {
        detach();
        clearState();
    }
}
