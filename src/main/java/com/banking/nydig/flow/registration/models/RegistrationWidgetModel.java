package com.banking.nydig.flow.registration.models;

/**
 * Texts of the crypto registration widget, as configured by the server.
 */
public class RegistrationWidgetModel {

    private String ageQuestion;
    private String ageSubtext;
    private String ageWarningText;
    private String backupWithholdingQuestion;
    private String backupWithholdingSubtext;
    private String backupWithholdingWarningText;
    private String declineButton;
    private String footerText;
    private String declinePromptButton;
    private String declinePromptHeader;
    private String declinePromptText;
    private String disallowedStateText;
    private String regSupportText;
    private String signupDisclaimerLong;
    private String signupFailedHeader;
    private String signupFailedText;
    private String successPromptButton;
    private String learnMoreText;
    private String noLabel;
    private String signupButton;
    private String signupDisclaimerExpandLink;
    private String signupDisclaimerShort;
    private String subtext;
    private String title;
    private String yesLabel;

    public String getAgeQuestion() {
        return ageQuestion;
    }

    public String getAgeSubtext() {
        return ageSubtext;
    }

    public String getAgeWarningText() {
        return ageWarningText;
    }

    public String getBackupWithholdingQuestion() {
        return backupWithholdingQuestion;
    }

    public String getBackupWithholdingSubtext() {
        return backupWithholdingSubtext;
    }

    public String getBackupWithholdingWarningText() {
        return backupWithholdingWarningText;
    }

    public String getDeclineButton() {
        return declineButton;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getDeclinePromptButton() {
        return declinePromptButton;
    }

    public String getDeclinePromptHeader() {
        return declinePromptHeader;
    }

    public String getDeclinePromptText() {
        return declinePromptText;
    }

    public String getDisallowedStateText() {
        return disallowedStateText;
    }

    public String getRegSupportText() {
        return regSupportText;
    }

    public String getSignupDisclaimerLong() {
        return signupDisclaimerLong;
    }

    public String getSignupFailedHeader() {
        return signupFailedHeader;
    }

    public String getSignupFailedText() {
        return signupFailedText;
    }

    public String getSuccessPromptButton() {
        return successPromptButton;
    }

    public String getLearnMoreText() {
        return learnMoreText;
    }

    public String getNoLabel() {
        return noLabel;
    }

    public String getSignupButton() {
        return signupButton;
    }

    public String getSignupDisclaimerExpandLink() {
        return signupDisclaimerExpandLink;
    }

    public String getSignupDisclaimerShort() {
        return signupDisclaimerShort;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getTitle() {
        return title;
    }

    public String getYesLabel() {
        return yesLabel;
    }
}
