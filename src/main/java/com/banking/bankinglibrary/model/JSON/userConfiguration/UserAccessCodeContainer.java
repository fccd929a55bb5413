package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Access code generated for a business user. */
public class UserAccessCodeContainer extends BaseDataContainer {

    private String accessCode;

    public String getAccessCode() {
        return accessCode;
    }
}
