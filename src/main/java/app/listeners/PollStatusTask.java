/*
 * A timer task that, when run, clears the MFA poll fragment's error state and stops the static
 * poll timer, nulling it so later checks see no timer.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.MFAPollStatusFragment;

import java.util.Timer;
import java.util.TimerTask;

public final class PollStatusTask extends TimerTask {
    public final MFAPollStatusFragment fragment;

    public PollStatusTask(MFAPollStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.fragment.clearErrorState();
        MFAPollStatusFragment fragment = this.fragment;
        fragment.getClass();
        // The timer is static, so every fragment instance shares it; cancelling it from inside its
        // own task lets the current run finish and schedules no further runs.
        Timer timer = MFAPollStatusFragment.pollTimer;
        if (timer != null) {
            timer.cancel();
            MFAPollStatusFragment.pollTimer = null;
        }
    }
}
