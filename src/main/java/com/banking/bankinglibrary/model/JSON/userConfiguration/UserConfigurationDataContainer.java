/*
 * Holds the signed-in user's configuration as parsed: the navigation tree, the FI base address,
 * the step-up transfer page, several user-level feature switches and the profile conditions that
 * are still open. Each getter returns its field unchanged, so a missing string or object is null
 * and a missing switch is false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The signed-in user's configuration: navigation, FI web address and user-level switches. */
public class UserConfigurationDataContainer extends BaseDataContainer {

    private Navigation navigation;
    private String fiBaseUrl;
    /**
     * Page used for step-up authentication before a transfer; null when not configured.
     */
    private String stepUpAuthenticationTransferUrl;
    private boolean crossTinTransferEnabled;
    private boolean userSupportOptionsEnabled;
    private boolean touchIdAuthenticationEnabled;
    private boolean fiVipTokenEnabled;
    /**
     * Each entry pairs a condition type and its status with the remedies that can clear it; the
     * list is not replaced with an empty one.
     */
    private java.util.List<ProfileStatus> profileStatuses;

    public Navigation getNavigation() {
        return navigation;
    }

    public String getFiBaseUrl() {
        return fiBaseUrl;
    }

    public String getStepUpAuthenticationTransferUrl() {
        return stepUpAuthenticationTransferUrl;
    }

    public boolean isCrossTinTransferEnabled() {
        return crossTinTransferEnabled;
    }

    public boolean isUserSupportOptionsEnabled() {
        return userSupportOptionsEnabled;
    }

    public boolean isTouchIdAuthenticationEnabled() {
        return touchIdAuthenticationEnabled;
    }

    public boolean isFiVipTokenEnabled() {
        return fiVipTokenEnabled;
    }

    /** The profile conditions the user must clear after login; null when there are none. */
    public java.util.List<ProfileStatus> getProfileStatuses() {
        return profileStatuses;
    }
}
