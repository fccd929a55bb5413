/*
 * Click handler that checks the amount entered on the MCW screen. It either shows the invalid
 * amount dialog, or sets the fragment to state 1 and shows it as ready.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import app.common.McwTransactionHelper;

public final class MCWClickListener implements View.OnClickListener {
    public final MCWFragment fragment;

    public MCWClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MCWFragment fragment = this.fragment;
        McwTransactionHelper helper = fragment.transactionService;
        float amount = fragment.amount;
        String currency = fragment.accountId;
        float availableBalance = fragment.maxAmount;
        helper.getClass();
        // The fragment's amount, accountId and maxAmount are passed in that order. Any nonzero
        // result counts as a failure, and only 0 leads to state 1.
        if (McwTransactionHelper.validatePendingAmount(amount, currency, availableBalance) != 0) {
            fragment.showInvalidAmountDialog();
        } else {
            fragment.state = 1;
            fragment.showReady();
        }
    }
}
