package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser;

/** Touch on the approve action of a selected user row: chooses the row for approval; the list click then asks to confirm. */
public final class UserApproveListener extends ApprovalDecisionListener {

    public UserApproveListener(ApprovalListAdapter adapter, ApprovalRowUser row) {
        super(adapter, row, true);
    }
}
