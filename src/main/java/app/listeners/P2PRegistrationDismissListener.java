/*
 * Dialog button handler that only calls clearErrorState on the P2P registration fragment,
 * whichever button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;

public final class P2PRegistrationDismissListener implements DialogInterface.OnClickListener {
  public final P2PRegistrationFragment instance;

  public P2PRegistrationDismissListener(P2PRegistrationFragment instance) {
    this.instance = instance;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.instance.clearErrorState();
  }
}
