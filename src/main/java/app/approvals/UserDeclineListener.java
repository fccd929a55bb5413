package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser;

/** Touch on the decline action of a selected user row: chooses the row for decline; the list click then asks to confirm. */
public final class UserDeclineListener extends ApprovalDecisionListener {

    public UserDeclineListener(ApprovalListAdapter adapter, ApprovalRowUser row) {
        super(adapter, row, false);
    }
}
