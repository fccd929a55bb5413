package app.schedule.transfer;

import app.accounts.detail.ScheduleTransferItem;

/** Host of the scheduled-transfer list: shows or hides a row's remove button and asks for removal. */
public interface TransferItemListener {
    void setRemoveVisible(ScheduleTransferItem item, boolean shouldShow, int position);

    void onTransferSwiped(ScheduleTransferItem item);

    void setTransferType(int dialogId);
}
