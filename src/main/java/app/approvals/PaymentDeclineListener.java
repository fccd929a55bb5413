package app.approvals;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment;

/** Touch on the decline action of a selected payment row: chooses the row for decline; the list click then asks to confirm. */
public final class PaymentDeclineListener extends ApprovalDecisionListener {

    public PaymentDeclineListener(ApprovalListAdapter adapter, ApprovalRowPayment row) {
        super(adapter, row, false);
    }
}
