package app.approvals;

import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser;

/** Touch on the approve action of a selected user row: chooses the row for approval; the list click then asks to confirm. */
public final class UserApproveListener implements View.OnTouchListener {
    public final ApprovalListAdapter adapter;
    public final ApprovalRowUser row;

    public UserApproveListener(ApprovalListAdapter adapter, ApprovalRowUser row) {
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            row.setApproved(true);
        }
        return false;
    }
}
