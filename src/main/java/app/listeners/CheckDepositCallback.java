package app.listeners;

import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;

/**
 * The fragment component implements it to inject a CheckDepositConfirmationFragment.
 */
public interface CheckDepositCallback {
    void injectCheckDepositConfirmationFragment(CheckDepositConfirmationFragment f);
}
