/*
 * Holds the views of one scheduled-transfer row, all passed in through the constructor, with root
 * as the row's outer layout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of item_schedule_transfer. */
public final class ScheduleTransferItemBinding {
    public final LinearLayout root;
    public final TextView srtAmount;
    public final TextView srtDate;
    public final TextView srtFrequency;
    public final TextView srtFromAccount;
    public final LinearLayout srtListContainer;
    public final LinearLayout itemLayout;
    public final TextView srtMemo;
    public final TextView srtToAccount;
    public final LinearLayout transferRemoveBtn;
    public final TextView transferRemoveBtnText;

    /**
     * The eleven views are matched to fields only by position. Seven are TextViews and four,
     * including root, are LinearLayouts, so two swapped arguments still compile but bind the wrong
     * view.
     */
    public ScheduleTransferItemBinding(LinearLayout root, TextView srtAmount, TextView srtDate, TextView srtFrequency,
                                       TextView srtFromAccount, LinearLayout srtListContainer, LinearLayout itemLayout,
                                       TextView srtMemo, TextView srtToAccount, LinearLayout transferRemoveBtn,
                                       TextView transferRemoveBtnText) {
        this.root = root;
        this.srtAmount = srtAmount;
        this.srtDate = srtDate;
        this.srtFrequency = srtFrequency;
        this.srtFromAccount = srtFromAccount;
        this.srtListContainer = srtListContainer;
        this.itemLayout = itemLayout;
        this.srtMemo = srtMemo;
        this.srtToAccount = srtToAccount;
        this.transferRemoveBtn = transferRemoveBtn;
        this.transferRemoveBtnText = transferRemoveBtnText;
    }

    /**
     * Returns the same layout stored as root.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
