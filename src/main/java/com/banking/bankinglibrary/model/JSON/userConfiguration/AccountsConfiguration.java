/*
 * Holds the accounts display settings with no setters: a header logo, field lists, display
 * switches and label strings. Switches with explicit initialisers keep those defaults when the
 * data does not set them, so past-due, cash advance and loan details show while host promotions,
 * member number hiding and masking stay off. Labels are plain strings, not localisation labels,
 * and are null when absent.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;

/** How the accounts pages show accounts: labels, masking and which details appear. */
public class AccountsConfiguration {

    /** The logo shown in the accounts page header. */
    public static class HeaderLogoImageConfig {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * Not pre-created, so getHeaderLogoImageConfig() may return null and callers must check it
     * before calling getUrl().
     */
    private HeaderLogoImageConfig headerLogoImageConfig;
    /**
     * getSuppressedFields() returns this list as is, possibly null, while
     * getMaskAccountNumbersForAccountTypes() replaces a null list with a fresh empty one.
     */
    private List<String> suppressedFields;
    private List<String> maskAccountNumbersForAccountTypes;
    /**
     * These initialisers are the defaults when the data omits a switch, three false and four true;
     * without them every omitted switch would read false.
     */
    private boolean showHostPromotion = false;
    private boolean showPastDue = true;
    private boolean showPastDueWarningIcon = true;
    private boolean showCashAdvanceAmounts = true;
    private boolean showLoanAccountDetails = true;
    private boolean hideMemberNumber = false;
    /**
     * A single flag beside the per-type list; this class does not decide how the two combine.
     */
    private boolean maskAccountNumbers = false;
    /**
     * Label strings from here down have no initialiser and are null when the data gives none.
     */
    private String accruedInterestLabel;
    private String availableCashAdvanceLabel;
    private String cashAdvanceLimitLabel;
    private String currentAmountDueLabel;
    private String hostPromotionBalanceLabel;
    private String hostPromotionEndDateLabel;
    private String hostPromotionExpiryDateLabel;
    private String hostPromotionRateLabel;
    private String hostPromotionStartDateLabel;
    private String hostPromotionTypeLabel;
    private String interestLabel;
    private String nextDueDateLabel;
    private String overdraftLimitLabel;
    private String pastDueAmountDateLabel;
    private String pastDueAmountLabel;
    private String pastDueInterestLabel;
    private String payoffDateLabel;
    private String hostPromotionHeader;
    private String hostPromotionFooter;

    public HeaderLogoImageConfig getHeaderLogoImageConfig() {
        return headerLogoImageConfig;
    }

    public List<String> getSuppressedFields() {
        return suppressedFields;
    }

    public List<String> getMaskAccountNumbersForAccountTypes() {
        // A fresh empty list per call when unset, so additions to it are lost.
        return maskAccountNumbersForAccountTypes != null ? maskAccountNumbersForAccountTypes : new ArrayList<>();
    }

    public boolean shouldShowHostPromotion() {
        return showHostPromotion;
    }

    public boolean shouldShowPastDue() {
        return showPastDue;
    }

    public boolean shouldShowPastDueWarningIcon() {
        return showPastDueWarningIcon;
    }

    public boolean shouldShowCashAdvanceAmounts() {
        return showCashAdvanceAmounts;
    }

    public boolean shouldShowLoanAccountDetails() {
        return showLoanAccountDetails;
    }

    public boolean shouldHideMemberNumber() {
        return hideMemberNumber;
    }

    public boolean shouldMaskAccountNumbers() {
        return maskAccountNumbers;
    }

    public String getAccruedInterestLabel() {
        return accruedInterestLabel;
    }

    public String getAvailableCashAdvanceLabel() {
        return availableCashAdvanceLabel;
    }

    public String getCashAdvanceLimitLabel() {
        return cashAdvanceLimitLabel;
    }

    public String getCurrentAmountDueLabel() {
        return currentAmountDueLabel;
    }

    public String getHostPromotionBalanceLabel() {
        return hostPromotionBalanceLabel;
    }

    public String getHostPromotionEndDateLabel() {
        return hostPromotionEndDateLabel;
    }

    public String getHostPromotionExpiryDateLabel() {
        return hostPromotionExpiryDateLabel;
    }

    public String getHostPromotionRateLabel() {
        return hostPromotionRateLabel;
    }

    public String getHostPromotionStartDateLabel() {
        return hostPromotionStartDateLabel;
    }

    public String getHostPromotionTypeLabel() {
        return hostPromotionTypeLabel;
    }

    public String getInterestLabel() {
        return interestLabel;
    }

    public String getNextDueDateLabel() {
        return nextDueDateLabel;
    }

    public String getOverdraftLimitLabel() {
        return overdraftLimitLabel;
    }

    public String getPastDueAmountDateLabel() {
        return pastDueAmountDateLabel;
    }

    public String getPastDueAmountLabel() {
        return pastDueAmountLabel;
    }

    public String getPastDueInterestLabel() {
        return pastDueInterestLabel;
    }

    public String getPayoffDateLabel() {
        return payoffDateLabel;
    }

    public String getHostPromotionHeader() {
        return hostPromotionHeader;
    }

    public String getHostPromotionFooter() {
        return hostPromotionFooter;
    }
}
