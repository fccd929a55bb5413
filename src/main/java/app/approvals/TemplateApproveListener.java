package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate;

/** Touch on the approve action of a selected template row: chooses the row for approval; the list click then asks to confirm. */
public final class TemplateApproveListener extends ApprovalDecisionListener {

    public TemplateApproveListener(ApprovalListAdapter adapter, ApprovalRowTemplate row) {
        super(adapter, row, true);
    }
}
