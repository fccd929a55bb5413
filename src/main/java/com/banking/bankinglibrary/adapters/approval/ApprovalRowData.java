package com.banking.bankinglibrary.adapters.approval;

import app.approvals.ApprovalItem;

/** An approval row the user can act on: pending, approvable or declinable, and busy while sent. */
public interface ApprovalRowData extends ApprovalItem {

    boolean isPending();

    boolean isApprovable();

    boolean isDeclinable();

    void setInProgress(boolean inProgress);
}
