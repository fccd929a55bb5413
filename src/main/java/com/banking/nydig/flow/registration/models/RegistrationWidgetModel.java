/*
 * Holds the 27 registration widget texts as private strings behind getters and no setters, so
 * nothing in the class assigns a field after a constructor returns. The copying constructor builds
 * a new instance by reading the fields of a source one by one and passing each non-null text
 * through TextResolver.resolveTemplate. Null texts stay null and skip the resolver. The source
 * instance is only read, never written.
 */
package com.banking.nydig.flow.registration.models;

/**
 * Texts of the crypto registration widget, as configured by the server.
 */
public class RegistrationWidgetModel {

    /**
     * The 27 fields map one to one onto the 27 assignments in the copying constructor and the 27
     * getters, in the same order; a text missing from any of the three is null in the copy or
     * unreachable.
     */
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
    private String successPromptHeader;
    private String successPromptText;

    /**
     * Leaves all 27 fields null, and this class has no way to fill them afterwards, so every
     * getter of such an instance returns null.
     */
    public RegistrationWidgetModel() {
    }

    /** A copy of the configured texts with their |key] placeholders filled in. */
    public RegistrationWidgetModel(app.crypto.trading.TextResolver resolver, RegistrationWidgetModel source) {
        // Assignments run top to bottom; if resolveTemplate throws on one text, construction stops
        // there and no half-filled instance is returned. A null source fails on this first read,
        // while a null resolver fails only at the first non-null text, and not at all when every
        // source text is null.
        ageQuestion = resolve(resolver, source.ageQuestion);
        ageSubtext = resolve(resolver, source.ageSubtext);
        ageWarningText = resolve(resolver, source.ageWarningText);
        backupWithholdingQuestion = resolve(resolver, source.backupWithholdingQuestion);
        backupWithholdingSubtext = resolve(resolver, source.backupWithholdingSubtext);
        backupWithholdingWarningText = resolve(resolver, source.backupWithholdingWarningText);
        declineButton = resolve(resolver, source.declineButton);
        footerText = resolve(resolver, source.footerText);
        declinePromptButton = resolve(resolver, source.declinePromptButton);
        declinePromptHeader = resolve(resolver, source.declinePromptHeader);
        declinePromptText = resolve(resolver, source.declinePromptText);
        disallowedStateText = resolve(resolver, source.disallowedStateText);
        regSupportText = resolve(resolver, source.regSupportText);
        signupDisclaimerLong = resolve(resolver, source.signupDisclaimerLong);
        signupFailedHeader = resolve(resolver, source.signupFailedHeader);
        signupFailedText = resolve(resolver, source.signupFailedText);
        successPromptButton = resolve(resolver, source.successPromptButton);
        learnMoreText = resolve(resolver, source.learnMoreText);
        noLabel = resolve(resolver, source.noLabel);
        signupButton = resolve(resolver, source.signupButton);
        signupDisclaimerExpandLink = resolve(resolver, source.signupDisclaimerExpandLink);
        signupDisclaimerShort = resolve(resolver, source.signupDisclaimerShort);
        subtext = resolve(resolver, source.subtext);
        title = resolve(resolver, source.title);
        yesLabel = resolve(resolver, source.yesLabel);
        successPromptHeader = resolve(resolver, source.successPromptHeader);
        // A new text field needs its own line here as well as a declaration and a getter; without
        // this line the copy keeps it null even when the source has a value.
        successPromptText = resolve(resolver, source.successPromptText);
    }

    /**
     * Shields the resolver from null input. Example: text null returns null with no resolver call;
     * text "Hi" returns whatever resolver.resolveTemplate("Hi") returns, stored unchanged by the
     * constructor.
     */
    private static String resolve(app.crypto.trading.TextResolver resolver, String text) {
        return text == null ? null : resolver.resolveTemplate(text);
    }

    /**
     * Like every getter below, returns the stored text as it is, null when the source lacked it;
     * no default text is substituted here.
     */
    public String getSuccessPromptHeader() {
        return successPromptHeader;
    }

    public String getSuccessPromptText() {
        return successPromptText;
    }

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

    /**
     * Last of the 27 getters; none of them resolves templates again, so calling a getter on a
     * no-argument instance still yields the raw null.
     */
    public String getYesLabel() {
        return yesLabel;
    }
}
