package registration;

import androidx.lifecycle.Observer;

import com.banking.nydig.flow.base.controller.BaseController;

/** Closes the loading dialog of a crypto screen once its data has loaded. */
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
        }
    }
}
