package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Access code generated for a business user. */
public class UserAccessCodeContainer extends BaseDataContainer {

    private String accessCode;
    private String otpAge;

    public String getAccessCode() {
        return accessCode;
    }

    /** The generated access code. */
    public String getOtp() {
        return accessCode;
    }

    /** How long the access code stays valid, as shown to the user. */
    public String getOtpAge() {
        return otpAge;
    }
}
