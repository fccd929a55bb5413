/*
 * Cancels the send-money confirmation: records the cancel in analytics, closes the dialog and
 * marks it on the fragment as no longer showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import tracking.AnalyticsTracker;

public final class P2PSendMoneyCancelListener
  implements View.OnClickListener
{
  public final Dialog dialog;
  public final P2PSendMoneyFragment sendMoneyFragment;
  
  public P2PSendMoneyCancelListener(P2PSendMoneyFragment sendMoneyFragment, Dialog dialog)
  {
    this.sendMoneyFragment = sendMoneyFragment;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);
    dialog.dismiss();
    // Keeps the fragment's flag in step with the dismissed dialog.
    sendMoneyFragment.confirmDialogShowing = false;
  }
}
