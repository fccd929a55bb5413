package app.approvals;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the approve or decline action of a selected approval row: chooses the row for that
 * decision; the list click then asks to confirm.
 */
public class ApprovalDecisionListener implements View.OnTouchListener {
    public final ApprovalListAdapter adapter;
    public final ApprovalItem row;
    private final boolean approve;

    public ApprovalDecisionListener(ApprovalListAdapter adapter, ApprovalItem row, boolean approve) {
        this.adapter = adapter;
        this.row = row;
        this.approve = approve;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (approve) {
                row.setApproved(true);
            } else {
                row.setRejected(true);
            }
        }
        return false;
    }
}
