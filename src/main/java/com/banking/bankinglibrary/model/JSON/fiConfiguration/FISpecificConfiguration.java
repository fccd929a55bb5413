/*
 * Holds an FI's pre-login settings as a tree of small value classes, each reached through a getter
 * on the root object. No class here has a setter or constructor arguments, so every value is
 * whatever the populating code wrote, or the Java default (false, 0, null) when it wrote nothing.
 * Most nested objects are created in their field initialisers, so a chain such as
 * getSecurity().getOauth().getSha256().isEnabled() yields false rather than throwing when a
 * section is absent, unless the populating code stores null there.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.Map;

/** The FI's own settings from the pre-login configuration: contacts, links, labels and feature switches. */
public class FISpecificConfiguration {

    /** A switch of the configuration. */
    public static class Feature {
        /**
         * False unless the populating code sets it, so a switch absent from the data reads as off.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** A configured web address. */
    public static class Link {
        /**
         * Kept as a plain string, unlike Disclosure's java.net.URL, so callers must parse it
         * themselves.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** A configured disclosure page. */
    public static class Disclosure {
        /**
         * Typed as java.net.URL, so the getter hands callers a parsed URL object or null.
         */
        private java.net.URL url;

        public java.net.URL getUrl() {
            return url;
        }
    }

    /**
     * A contact number with its display label; either may be null.
     */
    public static class Phone {
        private String phoneNumber;
        private LocalizationLabel label;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /**
     * A contact address with its display label; either may be null.
     */
    public static class Email {
        private String address;
        private LocalizationLabel label;

        public String getAddress() {
            return address;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /**
     * Inherits url from Link and adds query parameters kept as one unparsed string.
     */
    public static class Website extends Link {
        private String queryParameters;

        public String getQueryParameters() {
            return queryParameters;
        }
    }

    /**
     * The Feature is pre-created, so getAuthentication() returns a non-null switch, off by
     * default.
     */
    public static class Apx {
        private Feature authentication = new Feature();

        public Feature getAuthentication() {
            return authentication;
        }
    }

    /**
     * The warning label may be null, while oauth starts as a fresh Oauth object.
     */
    public static class Security {
        private LocalizationLabel compromisedDeviceWarningLabel;
        private Oauth oauth = new Oauth();

        public LocalizationLabel getCompromisedDeviceWarningLabel() {
            return compromisedDeviceWarningLabel;
        }

        public Oauth getOauth() {
            return oauth;
        }
    }

    public static class Oauth {
        private Feature sha256 = new Feature();

        public Feature getSha256() {
            return sha256;
        }
    }

    /**
     * quickBalanceEnabled and the transactions switch in QuickBalanceTransaction are separate
     * booleans, both false by default; how they combine is up to callers.
     */
    public static class QuickBalance {
        private boolean quickBalanceEnabled;
        private QuickBalanceDisclaimer quickBalanceDisclaimer = new QuickBalanceDisclaimer();
        private QuickBalanceTransaction quickBalanceTransaction = new QuickBalanceTransaction();

        public boolean isQuickBalanceEnabled() {
            return quickBalanceEnabled;
        }

        public QuickBalanceDisclaimer getQuickBalanceDisclaimer() {
            return quickBalanceDisclaimer;
        }

        public QuickBalanceTransaction getQuickBalanceTransaction() {
            return quickBalanceTransaction;
        }
    }

    public static class QuickBalanceDisclaimer {
        private LocalizationLabel QBDisclaimerLabel;

        public LocalizationLabel getQBDisclaimerLabel() {
            return QBDisclaimerLabel;
        }
    }

    public static class QuickBalanceTransaction {
        private boolean transactionsEnabled;

        public boolean isTransactionsEnabled() {
            return transactionsEnabled;
        }
    }

    public static class FingerPrint {
        private LocalizationLabel label;

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /**
     * Adds an enabled flag to Link's url, so a url can be present while enabled is false.
     */
    public static class CredentialRecovery extends Link {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Locations, Wave2, UniversalControls and StepUpAuth each nest one pre-created object, so
     * every chain down to its Feature or RiskAdvice reaches a non-null object by default.
     */
    public static class Locations {
        private Wave2 wave2 = new Wave2();

        public Wave2 getWave2() {
            return wave2;
        }
    }

    public static class Wave2 {
        private Feature client = new Feature();

        public Feature getClient() {
            return client;
        }
    }

    public static class UniversalControls {
        private Feature loginConfig = new Feature();

        public Feature getLoginConfig() {
            return loginConfig;
        }
    }

    public static class StepUpAuth {
        private RiskAdvice riskAdvice = new RiskAdvice();

        public RiskAdvice getRiskAdvice() {
            return riskAdvice;
        }
    }

    public static class RiskAdvice {
        private LocalizationLabel errorMessage;

        public LocalizationLabel getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Each nested section starts as an empty instance, so the getters below return objects with
     * default values when the data omits a section.
     */
    private Phone phone = new Phone();
    private Email email = new Email();
    private Website website = new Website();
    private Feature appRatings = new Feature();
    private Apx apx = new Apx();
    private Link mobileRegistration = new Link();
    private Disclosure secondaryDisclosure = new Disclosure();
    private Link adaptiveConversion = new Link();
    private Security security = new Security();
    private QuickBalance quickBalance = new QuickBalance();
    private FingerPrint fingerPrint = new FingerPrint();
    private CredentialRecovery credentialRecovery = new CredentialRecovery();
    private Locations locations = new Locations();
    private UniversalControls universalControls = new UniversalControls();
    private StepUpAuth stepUpAuth = new StepUpAuth();
    /**
     * These three have no initialiser: the label and the map may be null and the flag starts as
     * false.
     */
    private LocalizationLabel lastLoginMessageLabel;
    private boolean showAvailableBalanceEmphasized;
    private Map<String, LocalizationLabel> errorMessages;
    /** The FI's message of the day (HTML), or null when it has none. */
    private String messageOfTheDay;

    public Phone getPhone() {
        return phone;
    }

    public Email getEmail() {
        return email;
    }

    public Website getWebsite() {
        return website;
    }

    public Feature getAppRatings() {
        return appRatings;
    }

    public Apx getApx() {
        return apx;
    }

    public Link getMobileRegistration() {
        return mobileRegistration;
    }

    public Disclosure getSecondaryDisclosure() {
        return secondaryDisclosure;
    }

    public Link getAdaptiveConversion() {
        return adaptiveConversion;
    }

    public Security getSecurity() {
        return security;
    }

    public QuickBalance getQuickBalance() {
        return quickBalance;
    }

    public FingerPrint getFingerPrint() {
        return fingerPrint;
    }

    public CredentialRecovery getCredentialRecovery() {
        return credentialRecovery;
    }

    public Locations getLocations() {
        return locations;
    }

    public UniversalControls getUniversalControls() {
        return universalControls;
    }

    public StepUpAuth getStepUpAuth() {
        return stepUpAuth;
    }

    public LocalizationLabel getLastLoginMessageLabel() {
        return lastLoginMessageLabel;
    }

    public String getMessageOfTheDay() {
        return messageOfTheDay;
    }

    public boolean shouldShowAvailableBalanceEmphasized() {
        return showAvailableBalanceEmphasized;
    }

    /** The FI's own text for a server error code, or null when it has none. */
    public LocalizationLabel getErrorMessage(String errorCode) {
        // A null map or null code short-circuits to null before any lookup; otherwise the result
        // is the map's value for the code, or null when the code is absent. Example: with
        // errorMessages {"E1": label}, getErrorMessage("E1") returns that label and
        // getErrorMessage("E2") returns null, the same result as a missing map.
        return errorMessages == null || errorCode == null ? null : errorMessages.get(errorCode);
    }
}
