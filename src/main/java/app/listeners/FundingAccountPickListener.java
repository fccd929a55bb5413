/*
 * Applies a tap in the funding account pick list to the automatic bill payment rule. It closes the
 * rule dialog, stores the tapped funding account in the payment rule view model, refreshes the
 * pay-from row and lets the fragment decide whether the update action becomes enabled.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentFragment;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.List;

/**
 * Listener for the OnClickItem method on Funding Account Pick List
 */

public final class FundingAccountPickListener implements AdapterView.OnItemClickListener {

    public final BillPayAutomaticPaymentFragment fragment;

    public FundingAccountPickListener(BillPayAutomaticPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int expectedBillPayAutomaticPaymentType = BillPayAutomaticPaymentFragment.EDITABLE_MODE;
        this.fragment.dismissRuleDialog();
        BillPayPaymentRuleViewModel billPayPaymentRuleViewModel = this.fragment.paymentRuleViewModel;
        // The list is read from the fragment at tap time, so it must still match the adapter the
        // user saw.
        List<FundingAccount> list = this.fragment.fundingAccounts;
        FundingAccount fundingAccount = null;
        // A missing list or an out-of-range position stores null instead of throwing. For example,
        // with 2 accounts, position 2 fails the position < 2 test and null is stored.
        if (list != null && position >= 0 && position < list.size()) {
            fundingAccount = list.get(position);
        }
        billPayPaymentRuleViewModel.setFundingAccount(fundingAccount);
        // The row is refreshed from the model before the update check, so both see the new
        // account.
        this.fragment.updatePayFromRow();
        this.fragment.enableUpdateIfNeeded();
    }
}
