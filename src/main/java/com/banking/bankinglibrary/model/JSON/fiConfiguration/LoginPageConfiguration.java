/*
 * Holds the login page's labels, switches and links, with no setters. The two switches default to
 * false, the four label fields may be null, and ForgotLoginData and RegistrationData start as
 * empty objects, so their getters are non-null by default.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;

import java.util.ArrayList;
import java.util.List;

/** Labels, links and switches of the configurable login page. */
public class LoginPageConfiguration {

    /** The forgotten-login link of the page. */
    public static class ForgotLoginData {
        private LocalizationLabel loginPageLinkLabel;

        public LocalizationLabel getLoginPageLinkLabel() {
            return loginPageLinkLabel;
        }
    }

    /** The registration link of the page. */
    public static class RegistrationData {
        private String link;

        public String getLink() {
            return link;
        }
    }

    private boolean rememberMeEnabled;
    private boolean showPasswordEnabled;
    private LocalizationLabel rememberMeLinkLabelMap;
    private LocalizationLabel loginButtonLabelsMap;
    private LocalizationLabel passwordLabelsMap;
    private LocalizationLabel userNameLabelMap;
    private ForgotLoginData forgotLoginData = new ForgotLoginData();
    private RegistrationData registrationData = new RegistrationData();
    private List<PageLink> loginPageLinks;

    public boolean isRememberMeEnabled() {
        return rememberMeEnabled;
    }

    public boolean isShowPasswordEnabled() {
        return showPasswordEnabled;
    }

    public LocalizationLabel getRememberMeLinkLabelMap() {
        return rememberMeLinkLabelMap;
    }

    public LocalizationLabel getLoginButtonLabelsMap() {
        return loginButtonLabelsMap;
    }

    public LocalizationLabel getPasswordLabelsMap() {
        return passwordLabelsMap;
    }

    public LocalizationLabel getUserNameLabelMap() {
        return userNameLabelMap;
    }

    public ForgotLoginData getForgotLoginData() {
        return forgotLoginData;
    }

    public RegistrationData getRegistrationData() {
        return registrationData;
    }

    public List<PageLink> getLoginPageLinks() {
        // A missing list yields a fresh empty ArrayList on each call, so items added to it are not
        // kept; a present list is returned itself, so changes to it affect this configuration.
        return loginPageLinks != null ? loginPageLinks : new ArrayList<>();
    }
}
