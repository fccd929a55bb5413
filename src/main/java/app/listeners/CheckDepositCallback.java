package app.listeners;

import com.banking.bankinglibrary.activities.fragment.CheckDepositConfirmationFragment;

/**
 * Receives the confirmation fragment when a check deposit is confirmed.
 */
public interface CheckDepositCallback {
    void onCheckDepositConfirmed(CheckDepositConfirmationFragment f);
}
