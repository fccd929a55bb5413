package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate;

/** Touch on the decline action of a selected template row: chooses the row for decline; the list click then asks to confirm. */
public final class TemplateDeclineListener extends ApprovalDecisionListener {

    public TemplateDeclineListener(ApprovalListAdapter adapter, ApprovalRowTemplate row) {
        super(adapter, row, false);
    }
}
