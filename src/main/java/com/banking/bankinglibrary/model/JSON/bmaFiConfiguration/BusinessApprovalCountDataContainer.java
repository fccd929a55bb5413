/*
 * Holds the pending approval count as the service sent it, a String rather than a number, so
 * callers must parse it and handle null themselves.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** How many business approvals wait for the user. */
public class BusinessApprovalCountDataContainer extends BaseDataContainer {

    private String approvalsTotalCount;

    public String getApprovalsTotalCount() {
        return approvalsTotalCount;
    }

    public void setApprovalsTotalCount(String approvalsTotalCount) {
        this.approvalsTotalCount = approvalsTotalCount;
    }
}
