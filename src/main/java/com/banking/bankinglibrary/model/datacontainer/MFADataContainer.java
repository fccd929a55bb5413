/*
 * Holds the second-factor state of a login, filled either from XML or from an APXAuthentication.
 * In the second path the caller wraps the authentication in MfaInfo, passes it to setMfaInfo and
 * then calls build, which copies its values over the public fields. The getters read only those
 * fields, so before build they show the XML values or the defaults.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/** Result of a login that needs a second factor: its type, status and the phone numbers offered. */
@Root(strict = false)
public class MFADataContainer extends BaseDataContainer {

    /** The second-factor state of an APX authentication answer. */
    public static class MfaInfo {
        public String mfaType;
        public String mfaStatus;
        public List<String> displayNumbers = new ArrayList<>();
        public boolean firstTimeOOBUser;

        /**
         * Derives every value from the authentication status and the validated phone numbers; all
         * of them are fixed at construction.
         */
        public MfaInfo(APXAuthentication authentication) {
            APXAuthentication.Status status = authentication.getStatus();
            mfaStatus = status == null ? null : status.name();
            // Any status other than AUTHENTICATED, null included, becomes
            // SECONDARY_AUTHENTICATION.
            mfaType = status == APXAuthentication.Status.AUTHENTICATED ? "NONE" : "SECONDARY_AUTHENTICATION";
            // True only when verification is required and the authentication holds no validated
            // phone numbers.
            firstTimeOOBUser = status == APXAuthentication.Status.VERIFICATION_REQUIRED
                    && authentication.getValidatedPhoneNumbers() == null;
            if (authentication.getValidatedPhoneNumbers() != null) {
                for (String number : authentication.getValidatedPhoneNumbers().getPhoneNumber()) {
                    displayNumbers.add(number);
                }
            }
        }
    }

    @Element(name = "mfaType", required = false)
    public String mfaType;

    @Element(name = "mfaStatus", required = false)
    public String mfaStatus;

    @ElementList(name = "displayNumbers", entry = "number", required = false)
    public List<String> displayNumberList;

    @Element(name = "totpTokenId", required = false)
    public String totpTokenId;

    /**
     * Not mapped from XML; only build sets it, so otherwise it stays false.
     */
    public boolean firstTimeOOBUser;

    /**
     * Not mapped from XML; it is null until setMfaInfo is called.
     */
    public MfaInfo mfaInfo;

    public void setMfaInfo(MfaInfo mfaInfo) {
        this.mfaInfo = mfaInfo;
    }

    public MfaInfo getMfaInfo() {
        return mfaInfo;
    }

    /**
     * Does nothing without an MfaInfo; otherwise it overwrites all four fields, replacing any
     * values parsed from XML.
     */
    public void build() {
        if (mfaInfo != null) {
            mfaType = mfaInfo.mfaType;
            mfaStatus = mfaInfo.mfaStatus;
            // Copies the list, so later changes to the MfaInfo numbers do not alter this
            // container.
            displayNumberList = new ArrayList<>(mfaInfo.displayNumbers);
            firstTimeOOBUser = mfaInfo.firstTimeOOBUser;
        }
    }

    public String getMFAType() {
        // Null becomes an empty string, so callers can compare the type without a null check.
        return mfaType == null ? "" : mfaType;
    }

    public String getMFAStatus() {
        return mfaStatus;
    }

    public List<String> getDisplayNumberList() {
        return displayNumberList;
    }

    public String getTotpTokenId() {
        return totpTokenId;
    }

    public void setTotpTokenId(String totpTokenId) {
        this.totpTokenId = totpTokenId;
    }

    public boolean isFirstTimeOOBUser() {
        return firstTimeOOBUser;
    }
}
