/*
 * Dialog button handler that clears the bill-pay fragment's error state whichever button was
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCloseClickListener implements DialogInterface.OnClickListener {
  public final BillPayBaseFragment host;

  public DialogCloseClickListener(final BillPayBaseFragment host) {
    this.host = host;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    host.clearErrorState();
  }
}
