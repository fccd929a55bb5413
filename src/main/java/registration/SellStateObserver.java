package registration;

import androidx.lifecycle.Observer;

import com.banking.nydig.flow.base.controller.BaseController;
import com.banking.nydig.flow.sell.controller.CryptoSellController;
import com.banking.nydig.flow.sell.view.CryptoSellView;

import app.listeners.ActionClickListener2;
import app.listeners.NavigationClickListener;

/**
 * Closes the loading dialog of a crypto screen once its data has loaded; on the sell screen it
 * then wires next (continue with the amount) and the account row (choose the checking account).
 */
public final class SellStateObserver implements Observer<Object> {

    public final Object target;
    public final int kind;

    public SellStateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (Boolean.TRUE.equals(value)) {
            ((BaseController) target).dismissLoadingDialog();
            if (target instanceof CryptoSellController) {
                CryptoSellView view = ((CryptoSellController) target).view;
                view.binding.nextButton.setOnClickListener(new ActionClickListener2(view, 9));
                view.binding.accountLabel.setOnClickListener(new NavigationClickListener(view, 8));
            }
        }
    }
}
