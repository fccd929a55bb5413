package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** Mobile cash withdrawal: the switch and the withdrawal limit. */
public class MobileCashConfiguration {

    /** Withdrawal limit in whole dollars. */
    public static class WithdrawalAmount {
        private int maximum;

        public int getMaximum() {
            return maximum;
        }
    }

    private boolean enabled;
    private WithdrawalAmount withdrawalAmount;

    public boolean isEnabled() {
        return enabled;
    }

    public WithdrawalAmount getWithdrawalAmount() {
        return withdrawalAmount;
    }
}
