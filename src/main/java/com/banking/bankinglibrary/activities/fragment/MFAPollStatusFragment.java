/*
 * Shows a verifying message and, on resume, schedules one PollStatusTask on a static Timer.
 * Because the timer is static, it is shared by all instances: no further task is scheduled while
 * one exists. onDestroy cancels and clears the timer so a later instance can start a new one.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

import java.util.Timer;

import app.listeners.PollStatusTask;

/** Waits for the user to approve the out-of-band request; the poll ends after a fixed time. */
public class MFAPollStatusFragment extends BaseLoginFragment {

    /**
     * Two minutes, passed to schedule as a one-shot delay rather than a repeat period.
     */
    private static final long POLL_TIMEOUT_MS = 120_000L;

    public static Timer pollTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView status = new TextView(inflater.getContext());
        status.setText(R.string.mfa_verifying);
        rootView = status;
        return status;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume while the timer exists, including a return from pause, keeps the original
        // deadline.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new PollStatusTask(this), POLL_TIMEOUT_MS);
        }
    }

    @Override
    public void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }
}
