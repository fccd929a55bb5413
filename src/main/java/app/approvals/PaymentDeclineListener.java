package app.approvals;

import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment;

/** Touch on the decline action of a selected payment row: chooses the row for decline; the list click then asks to confirm. */
public final class PaymentDeclineListener implements View.OnTouchListener {
    public final ApprovalListAdapter adapter;
    public final ApprovalRowPayment row;

    public PaymentDeclineListener(ApprovalListAdapter adapter, ApprovalRowPayment row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            row.setRejected(true);
        }
        return false;
    }
}
