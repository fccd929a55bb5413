/*
 * Item click handler for the loan overpayment option list on the business transfer screen. It
 * stores the chosen option on the fragment and rebuilds the transfer type row for the fragment's
 * current toAccount.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.utils.TransferUtils;

public final class LoanOverpaymentItemClickListener implements AdapterView.OnItemClickListener {
    public final BusinessTransferFragment fragment;

    public LoanOverpaymentItemClickListener(BusinessTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        BusinessTransferFragment fragment = this.fragment;
        fragment.getClass();
        // The adapter item at the clicked position is cast directly, so the adapter must hold
        // LoanOverpaymentDisplayOption values.
        fragment.overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) adapterView.getItemAtPosition(position);
        fragment.updateTransferTypeRow(fragment.toAccount);
    }
}
