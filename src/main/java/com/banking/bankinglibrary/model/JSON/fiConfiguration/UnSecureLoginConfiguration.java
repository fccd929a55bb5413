/*
 * Holds two pre-login links, each a url string with its label, and answers whether a locations url
 * is usable. Both link objects are pre-created, so getLocations() and getSignUpConfig() are
 * non-null by default.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/** Links offered before sign-in: the locations finder and the sign-up page. */
public class UnSecureLoginConfiguration {

    /** The locations link. */
    public static class Locations {
        private String url;
        private LocalizationLabel locationsLabelMap;

        public String getUrl() {
            return url;
        }

        public LocalizationLabel getLocationsLabelMap() {
            return locationsLabelMap;
        }
    }

    /** The sign-up link. */
    public static class SignUpConfig {
        private String url;
        private LocalizationLabel signUpLabelMap;

        public String getUrl() {
            return url;
        }

        public LocalizationLabel getSignUpLabelMap() {
            return signUpLabelMap;
        }
    }

    private Locations locations = new Locations();
    private SignUpConfig signUpConfig = new SignUpConfig();

    public Locations getLocations() {
        return locations;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig;
    }

    public boolean isLocationUrlConfigured() {
        // False for a null section, a null url or one that is empty after trim(); for example "  "
        // trims to "" and yields false, while " /x " yields true.
        return locations != null && locations.getUrl() != null && !locations.getUrl().trim().isEmpty();
    }
}
