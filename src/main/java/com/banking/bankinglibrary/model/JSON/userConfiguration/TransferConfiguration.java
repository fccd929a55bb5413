/*
 * Holds the transfer options from the user configuration: the memo switch and its validator
 * patterns, messages keyed by account type, the cutoff window text and switch, the intra-FI
 * recipient page, the recurring frequencies and the confirmation and success texts. Some getters
 * replace a missing value with an empty list or a fresh object so callers can iterate without null
 * checks; getContextualMessageConfiguration, getIntraFITransfer and
 * getScheduledRecurringTransfersConfiguration instead return null when absent. CutoffTimeConfigs
 * and CutoffTimeConfig describe the structure of the cutoff JSON text.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Transfer settings: memo rules, per-account-type messages, cutoff window, intra-FI and recurring options. */
public class TransferConfiguration {

    /** Messages shown for transfers to certain account types. */
    public static class ContextualMessageConfiguration {
        private boolean contextMessageEnabled;
        private Map<String, String> contextualMessagesByAccountType;

        public boolean isContextMessageEnabled() {
            return contextMessageEnabled;
        }

        /**
         * Returns null when the map is missing, when accountType is null, or when the map has no
         * key for the type. For example, with a map holding only "SAVINGS" the type "SAVINGS" gets
         * its message and "CHECKING" gets null.
         */
        public String getContextualMessagesByAccountType(String accountType) {
            return contextualMessagesByAccountType == null || accountType == null
                    ? null : contextualMessagesByAccountType.get(accountType);
        }
    }

    /** The transfer memo field and the patterns its text must match. */
    public static class TransferMemoConfiguration {
        private boolean transferMemoEnabled;
        private List<ValidatorConfiguration> validators;

        public boolean isTransferMemoEnabled() {
            return transferMemoEnabled;
        }

        public List<ValidatorConfiguration> getValidators() {
            // A missing list gives a new empty list on every call; it is not stored, so additions
            // to it are lost.
            return validators != null ? validators : new ArrayList<>();
        }
    }

    /** One memo pattern. */
    public static class ValidatorConfiguration {
        private String validatorPattern;

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }

    /** A daily window (start in Pacific time, length in minutes) on the given week days. */
    public static class CutoffTimeConfig {
        private List<String> days;
        /**
         * Kept as text; this class does not check its format.
         */
        private String startTimeInPT;
        /**
         * Boxed, so a missing duration is null; check before unboxing.
         */
        private Integer durationInMinutes;

        public CutoffTimeConfig() {
        }

        public List<String> getDays() {
            // Missing days give an unstored empty list, so a window without days matches no day.
            return days != null ? days : new ArrayList<>();
        }

        public String getStartTimeInPT() {
            return startTimeInPT;
        }

        public Integer getDurationInMinutes() {
            return durationInMinutes;
        }
    }

    /** The cutoff windows, read from the JSON text of {@link #getCutoffTime()}. */
    public static class CutoffTimeConfigs {
        private List<CutoffTimeConfig> cutoffTimeConfig;

        public CutoffTimeConfigs() {
        }

        public List<CutoffTimeConfig> getCutoffTimeConfig() {
            // Missing windows give an unstored empty list, not null.
            return cutoffTimeConfig != null ? cutoffTimeConfig : new ArrayList<>();
        }
    }

    /** Transfers to other members of the same FI. */
    public static class IntraFITransferConfiguration {
        private boolean enabled;
        private String addRecipientURL;

        public boolean isEnabled() {
            return enabled;
        }

        public String getAddRecipientURL() {
            return addRecipientURL;
        }
    }

    /** Scheduled and recurring transfers. */
    public static class ScheduledRecurringTransfersConfiguration {
        private List<String> frequencies;

        public List<String> getFrequencies() {
            // Missing frequencies give an unstored empty list.
            return frequencies != null ? frequencies : new ArrayList<>();
        }
    }

    private ContextualMessageConfiguration contextualMessageConfiguration;
    private TransferMemoConfiguration transferMemoConfiguration;
    private IntraFITransferConfiguration intraFITransfer;
    private ScheduledRecurringTransfersConfiguration scheduledRecurringTransfersConfiguration;
    /**
     * Raw JSON text rather than a parsed object; this class never turns it into CutoffTimeConfigs.
     */
    private String cutoffTime;
    /**
     * Separate from cutoffTime, so windows may be present while the switch is off, or the reverse.
     */
    private boolean cutoffEnabled;
    private boolean useTotalTransferCountForRegD;
    private LocalizationLabel confirmationMessage;
    private LocalizationLabel successMessage;

    public ContextualMessageConfiguration getContextualMessageConfiguration() {
        return contextualMessageConfiguration;
    }

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        // When the object is missing, each call returns a new instance with the memo disabled and
        // no validators; changes made to it are not kept.
        return transferMemoConfiguration != null ? transferMemoConfiguration : new TransferMemoConfiguration();
    }

    public IntraFITransferConfiguration getIntraFITransfer() {
        // Null when the JSON has no intraFITransfer object.
        return intraFITransfer;
    }

    public ScheduledRecurringTransfersConfiguration getScheduledRecurringTransfersConfiguration() {
        // Null when absent, unlike the memo configuration, so check before calling getFrequencies.
        return scheduledRecurringTransfersConfiguration;
    }

    /** The cutoff windows as JSON text. */
    public String getCutoffTime() {
        return cutoffTime;
    }

    public boolean shouldCutoffEnabled() {
        return cutoffEnabled;
    }

    public boolean shouldUseTotalTransferCountForRegD() {
        return useTotalTransferCountForRegD;
    }

    /** An FI without the text gives an empty label. */
    public LocalizationLabel getConfirmationMessage() {
        return confirmationMessage != null ? confirmationMessage : new LocalizationLabel();
    }

    public LocalizationLabel getSuccessMessage() {
        // Falls back to a new empty label in the same way as getConfirmationMessage.
        return successMessage != null ? successMessage : new LocalizationLabel();
    }
}
