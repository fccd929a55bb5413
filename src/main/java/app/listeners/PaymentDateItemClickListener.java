/*
 * Reacts to a tap in the payment date option list of a BillPayAutomaticPaymentDateFragment, either
 * opening a days dialog or committing the tapped option.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.banking.datepicker.PaymentOption;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentDateFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;

public final class PaymentDateItemClickListener implements AdapterView.OnItemClickListener {
    public final BillPayAutomaticPaymentDateFragment fragment;

    public PaymentDateItemClickListener(BillPayAutomaticPaymentDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Positions outside the options list are ignored, so a tap reported for an index the list
        // no longer has does nothing.
        if (position >= 0 && position < this.fragment.options.size()) {
            PaymentOption option = this.fragment.options.get(position);
            BillPayAutomaticPaymentDateFragment fragment = this.fragment;
            BillPayAutomaticRuleViewModel viewModel = fragment.ruleViewModel.automaticRuleViewModel;
            String selectedDays = fragment.selectedDays;
            viewModel.getClass();
            // When the tapped option's title equals the title getDaysTitle derives from the
            // selected days, the days dialog opens with the prior-to-due title and the position;
            // otherwise the days are cleared to "" before the option is selected and confirmed.
            if (BillPayAutomaticRuleViewModel.getDaysTitle(selectedDays).equals(option.title)) {
                BillPayAutomaticPaymentDateFragment.showDaysDialog(this.fragment,
                        Utils.getString(R.string.bill_pay_payment_date_option_prior_to_due_title),
                        position);
            } else {
                this.fragment.applyDays("");
                this.fragment.selectOption(position);
                BillPayAutomaticPaymentDateFragment.confirmSelection(this.fragment, position);
            }
        }
    }
}
