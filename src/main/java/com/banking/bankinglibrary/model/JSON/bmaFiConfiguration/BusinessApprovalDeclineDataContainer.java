package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** Answer to an approve or decline: success, or the error and whether an out-of-band check is still valid. */
public class BusinessApprovalDeclineDataContainer extends BaseDataContainer {

    private boolean success;
    private boolean oobCached;
    private String guid;
    private String errorCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public boolean isOobCached() {
        return oobCached;
    }

    public String getGuid() {
        return guid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
