/*
 * Receives the number of days typed for one automatic payment date option. If the fragment accepts
 * the text, that option is selected and confirmed. If not, the days dialog opens again for the
 * same option, so the user stays in the loop until the input is valid or cancelled.
 */
package app.listeners;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayAutomaticPaymentDateFragment;
import com.banking.bankinglibrary.utils.Utils;
import app.transfer.ui.TextInputDialogFragment;

/**
 * Handles the number of days entered for a Bill Pay automatic payment date option.
 */

public final class BillPayPaymentDateListener implements TextInputDialogFragment.TextInputListener
 {

    public final BillPayAutomaticPaymentDateFragment fragment;

    /**
     * Index of the date option this input belongs to. It is passed both to the selection and to a
     * re-shown dialog.
     */
    public final int optionIndex;

    public BillPayPaymentDateListener(BillPayAutomaticPaymentDateFragment fragment, int optionIndex) {
        this.fragment = fragment;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void onTextEntered(String text) {
        // applyDays returning false means the text was rejected, and the selection is left
        // untouched.
        if (this.fragment.applyDays(text)) {
            this.fragment.selectOption(this.optionIndex);
            BillPayAutomaticPaymentDateFragment.confirmSelection(this.fragment, this.optionIndex);
        } else {
            BillPayAutomaticPaymentDateFragment.showDaysDialog(this.fragment, Utils.getStringResource(R.string.bill_pay_payment_date_option_prior_to_due_title), this.optionIndex);
        }
    }

    /**
     * Cancelling does nothing, so the previous option stays selected.
     */
    @Override
    public final void onCancelled() {
    }
}
