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
        McwTransactionHelper helper = fragment.transactionHelper;
        float amount = fragment.amount;
        String currency = fragment.currency;
        float availableBalance = fragment.availableBalance;
        helper.getClass();
        if (McwTransactionHelper.validateAmount(amount, currency, availableBalance) != 0) {
            fragment.showValidationError();
        } else {
            fragment.state = 1;
            fragment.proceed();
        }
    }
}
