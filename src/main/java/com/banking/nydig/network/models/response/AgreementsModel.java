package com.banking.nydig.network.models.response;

/** Links to the crypto agreements the customer accepts on registration. */
public class AgreementsModel {

    private String termsAndConditionsUrl;
    private String privacyPolicyUrl;

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public boolean isValidResponse() {
        return termsAndConditionsUrl != null && !termsAndConditionsUrl.isEmpty();
    }
}
