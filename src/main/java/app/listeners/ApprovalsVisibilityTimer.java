/*
 * Keeps the approvals screen's status header visible for about three seconds, then hides it.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;

// Shows the status header while the timer runs and hides it when it finishes
public final class ApprovalsVisibilityTimer extends CountDownTimer {
  public final ApprovalsFragment approvalsFragment;

  public ApprovalsVisibilityTimer(ApprovalsFragment approvalsFragment) {
    // Runs 3000 ms in total with 1000 ms ticks. onTick re-shows the header on each tick before
    // onFinish hides it.
    super(3000L, 1000L);
    this.approvalsFragment = approvalsFragment;
  }

  @Override
  public final void onFinish() {
    View view = approvalsFragment.statusHeaderView;
    view.setVisibility(8);
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    View view = approvalsFragment.statusHeaderView;
    view.setVisibility(0);
  }
}
