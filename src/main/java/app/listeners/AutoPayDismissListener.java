/*
 * Dialog button handler that, whichever button is pressed, resets the automatic-payment fragment's
 * error state and then moves focus to the auto-pay amount field.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;

public final class AutoPayDismissListener implements DialogInterface.OnClickListener {
  public final BillPayAutomaticPaymentFragment instance;

  public AutoPayDismissListener(BillPayAutomaticPaymentFragment instance) {
    this.instance = instance;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.instance.clearErrorState();
    this.instance.focusField(R.id.auto_pay_amount_layout);
  }
}
