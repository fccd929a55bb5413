/*
 * Retries the bill-pay host's action when a dialog button is pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogPerformClickListener
  implements DialogInterface.OnClickListener
{
  public final BillPayBaseFragment host;
  
  public DialogPerformClickListener(BillPayBaseFragment host)
  {
    this.host = host;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The error state is cleared first, so the simulated click starts without the old error.
    host.clearErrorState();
    host.actionButton.performClick();
  }
}
