/*
 * Holds a read-only list of per-account preferences; every getter passes its field through
 * unchanged, nulls included.
 */
package com.banking.core.models.response.settings.accountpreferences;

import java.util.List;

/** The customer's accounts with their nickname, visibility and order. */
public class AccountPreferencesResponseModel {
    private List<AccountPreferenceResponseModel> accountPreferences;

    public List<AccountPreferenceResponseModel> getAccountPreferences() {
        return accountPreferences;
    }

    /** Preferences of one account. */
    public static class AccountPreferenceResponseModel {
        private String id;
        private String description;
        private String nickname;
        /**
         * visible and sortOrder are boxed, so a missing value shows as null. Assigning isVisible()
         * or getSortOrder() to a primitive then throws NullPointerException.
         */
        private Boolean visible;
        private Integer sortOrder;
        private String accountNumber;

        public String getId() { return id; }
        public String getDescription() { return description; }
        public String getNickname() { return nickname; }
        public Boolean isVisible() { return visible; }
        public Integer getSortOrder() { return sortOrder; }
        public String getAccountNumber() { return accountNumber; }
    }
}
