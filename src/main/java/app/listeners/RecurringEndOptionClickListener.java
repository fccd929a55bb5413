/*
 * Handles a tap on one way of ending a recurring bill payment. The tapped PaymentOption's key is
 * mapped to RecurringRuleUntilEnum, and the code branches on its ordinal. The first constant
 * applies the option with no value and finishes the rule. The second opens the number dialog. The
 * third opens a date picker bounded by the fragment's minimum and maximum end dates.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentEndConfigurationsFragment;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import app.banking.datepicker.PaymentOption;
import app.transfer.ui.DatePickerDialogFragment;

import java.util.Date;

/**
 * Listener for the click of the item in the list of ways of ending recurring payment
 */

public final class RecurringEndOptionClickListener implements AdapterView.OnItemClickListener {

    public final BillPayAutomaticPaymentEndConfigurationsFragment fragment;

    public RecurringEndOptionClickListener(BillPayAutomaticPaymentEndConfigurationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the options list are ignored without error.
        if (position >= 0 && position < fragment.options.size()) {
            PaymentOption option = fragment.options.get(position);
            // Dispatch on the ordinal of the selected until-rule
            switch (BillPayRecurringRuleViewModel.RecurringRuleUntilEnum.valueOf(option.key).ordinal()) {
                case 0:
                    // A null value means this end option carries neither a count nor a date.
                    fragment.updateOption(option, null);
                    BillPayAutomaticPaymentEndConfigurationsFragment.finishWithRule(fragment);
                    return;
                case 1:
                    BillPayAutomaticPaymentEndConfigurationsFragment.showNumberDialog(fragment);
                    return;
                case 2:
                    BillPayAutomaticPaymentEndConfigurationsFragment host = fragment;
                    long minDate = host.minEndDateMillis;
                    long maxDate = host.maxEndDate;
                    Date endDate = host.recurringViewModel.getEndDate();
                    // If no end date is set yet, the view model's default end date seeds the
                    // picker.
                    if (endDate == null) {
                        endDate = host.recurringViewModel.getDefaultEndDate();
                    }
                    DatePickerDialog.OnDateSetListener listener = host.dateListener;

                    DatePickerDialogFragment picker = new DatePickerDialogFragment();
                    // The date set listener is assigned as a plain field, so it is not part of the
                    // saved arguments bundle.
                    picker.listener = listener;
                    Bundle args = new Bundle();
                    // Bounds and initial date go through the arguments bundle, which the framework
                    // restores if the dialog fragment is recreated.
                    args.putLong("minimum_date", minDate);
                    args.putLong("maximum_date", maxDate);
                    args.putSerializable("initial_date", endDate);
                    picker.setArguments(args);
                    // The dialog is shown on the activity's support fragment manager, tagged with
                    // the picker's simple class name.
                    picker.show(host.getActivity().getSupportFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
            }
        }
    }
}
