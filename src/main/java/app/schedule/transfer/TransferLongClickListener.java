package app.schedule.transfer;

import android.view.View;

import app.accounts.detail.ScheduleTransferItem;

/** Long click on a scheduled transfer row (accessibility): shows the row's remove button and asks for removal. */
public final class TransferLongClickListener implements View.OnLongClickListener {
    private final TransferItemListener listener;
    private final ScheduleTransferItem item;

    public TransferLongClickListener(TransferItemListener listener, ScheduleTransferItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onTransferSwiped(item);
        listener.setTransferType(item.getType() == 0 ? 100 : 101);
        return true;
    }
}
