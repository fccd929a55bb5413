package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** Remote deposit settings: the history switch and the endorsement text. */
public class RDCConfiguration {

    /** The deposit history feature. */
    public static class DepositHistory {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    private DepositHistory depositHistory;
    private LocalizationLabel endorsementInstructions;

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }

    public LocalizationLabel getEndorsementInstructions() {
        return endorsementInstructions;
    }
}
