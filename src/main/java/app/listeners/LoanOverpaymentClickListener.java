/*
 * Dialog button handler whose type decides how the owner is treated. Type 0 treats it as a
 * business transfer screen and may submit the transfer. Any other value treats it as a transfer
 * screen, clears its error and re-enables its transfer button.
 */
package app.listeners;

import android.content.DialogInterface;

import app.p2p.screens.BaseFragment;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.utils.TransferUtils;

public final class LoanOverpaymentClickListener implements DialogInterface.OnClickListener {
  public final int type;
  public final BaseFragment owner;

  public LoanOverpaymentClickListener(BaseFragment owner, int type) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (type) {
      case 0: {
        final BusinessTransferFragment f = (BusinessTransferFragment) owner;
        dialog.dismiss();
        final TransferUtils.LoanOverpaymentDisplayOption overpaymentType = f.overpaymentType;
        // LOC_PAYDOWN and PAYOFF submit with code 11. Any other option submits with code 10 only
        // when a destination account is set; otherwise the dialog just closes.
        if (overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.LOC_PAYDOWN
            || overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.PAYOFF) {
          if (overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.LOC_PAYDOWN
              || overpaymentType == TransferUtils.LoanOverpaymentDisplayOption.PAYOFF) {
            f.submitTransfer(11);
          }
        } else if (f.toAccount != null) {
          f.submitTransfer(10);
        }
        break;
      }
      default: {
        final TransferFragment f = (TransferFragment) owner;
        f.clearErrorState();
        f.setTransferButtonEnabled(true);
      }
    }
  }
}
