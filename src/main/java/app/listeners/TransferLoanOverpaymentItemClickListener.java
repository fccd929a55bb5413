/*
 * Applies a loan overpayment option chosen from a list to the transfer screen: stores it,
 * refreshes the transfer type and resets state, then hides or shows the amount row depending on
 * whether the new option hides the amount.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.utils.TransferUtils;

public final class TransferLoanOverpaymentItemClickListener implements AdapterView.OnItemClickListener {

    public final TransferFragment fragment;

    public TransferLoanOverpaymentItemClickListener(TransferFragment transferFragment) {
        this.fragment = transferFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        TransferFragment transferFragment = this.fragment;
        // The previous option is kept so the amount can be reset when leaving an option that hid
        // it.
        TransferUtils.LoanOverpaymentDisplayOption loanOverpaymentDisplayOption = transferFragment.overpaymentType;
        transferFragment.overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) adapterView.getItemAtPosition(i);
        transferFragment.updateTransferType();
        transferFragment.resetState();
        if (TransferUtils.hidesAmount(transferFragment.overpaymentType)) {
            transferFragment.amountRow.setVisibility(View.GONE);
            transferFragment.transferTypeTopBorder.setVisibility(View.GONE);
            // With the row hidden, a fixed "0.01" amount is set and marked as entered although the
            // user typed nothing.
            transferFragment.amountText = "0.01";
            transferFragment.amountEntered = true;
            return;
        }
        // Switching from a hiding option to a visible one resets the amount to "0.00" and marks it
        // not entered, so the user must type one; between two visible options the typed amount is
        // kept.
        if (TransferUtils.hidesAmount(loanOverpaymentDisplayOption)) {
            transferFragment.amountText = "0.00";
            transferFragment.amountInput.setAmount("0.00");
            transferFragment.amountEntered = false;
        }
        // Runs whenever the new option shows the amount, restoring the border and the amount row.
        transferFragment.transferTypeTopBorder.setVisibility(View.VISIBLE);
        transferFragment.amountRow.setVisibility(View.VISIBLE);
    }
}
