package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Result of resetting a business user's password. */
public class UserResetPasswordContainer extends BaseDataContainer {

    private String status;

    public String getStatus() {
        return status;
    }

    /** True when the service accepted the reset (status SUCCESS). */
    public boolean isResetSuccessful() {
        return "SUCCESS".equalsIgnoreCase(status);
    }
}
