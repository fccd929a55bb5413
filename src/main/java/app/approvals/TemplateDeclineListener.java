package app.approvals;

import android.view.MotionEvent;
import android.view.View;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate;

/** Touch on the decline action of a selected template row: chooses the row for decline; the list click then asks to confirm. */
public final class TemplateDeclineListener implements View.OnTouchListener {
    public final ApprovalListAdapter adapter;
    public final ApprovalRowTemplate row;

    public TemplateDeclineListener(ApprovalListAdapter adapter, ApprovalRowTemplate row) {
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
