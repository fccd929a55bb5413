package app.common;

import app.approvals.ApprovalItem;

/** Approval list state shared between the approvals screen and its list builder. */
public final class ApprovalListState {

    public static ApprovalItem selectedTarget;
    public static int paymentCount;
    public static int templateCount;
    public static int userCount;

    private ApprovalListState() {
    }
}
