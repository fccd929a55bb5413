package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment;

/** Touch on the approve action of a selected payment row: chooses the row for approval; the list click then asks to confirm. */
public final class PaymentApproveListener extends ApprovalDecisionListener {

    public PaymentApproveListener(ApprovalListAdapter adapter, ApprovalRowPayment row) {
        super(adapter, row, true);
    }
}
