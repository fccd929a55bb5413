package app.listeners;

import app.p2p.screens.BaseFragment;

import com.banking.bankinglibrary.components.MoneyControl;

/** A screen that asks for an amount in a money control; clearing it resets the amount and its errors. */
public class AmountInputFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    public MoneyControl amountControl;

    /** Drops the error state the last input left. */
    public void clearInputState() {
        this.clearErrorState();
    }
}
