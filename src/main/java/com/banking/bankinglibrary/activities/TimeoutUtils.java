package com.banking.bankinglibrary.activities;

import android.content.Context;

import app.common.AppSession;

/** What the login screen does when it was opened because the session timed out. */
public final class TimeoutUtils {

    private TimeoutUtils() {
    }

    /** Closes the timed-out session: its end is recorded and its state cleared. */
    public static void check(Context context) {
        AppSession session = AppSession.getInstance();
        if (session.state == AppSession.STATE_ACTIVE) {
            session.save();
            session.reset();
        }
    }

    /** Stops the inactivity timer of the closed session; the next login starts a new one. */
    public static void startAlarmService(Context context) {
        AppSession.getInstance().endSessionTimer();
    }
}
