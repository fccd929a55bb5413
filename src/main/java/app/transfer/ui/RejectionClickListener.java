/*
 * Handles a click on the message dialog's cancel button by dismissing the dialog and then posting
 * the rejection event through the shared Utils instance, in that order.
 */
package app.transfer.ui;

import android.view.View;

import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.utils.Utils;

public final class RejectionClickListener implements android.view.View.OnClickListener {
    public final MessageDialogFragment dialog;
    public final DialogRejectionEvent event;

    public RejectionClickListener(MessageDialogFragment dialogFragment, DialogRejectionEvent dialogRejectionEvent) {
        this.dialog = dialogFragment;
        this.event = dialogRejectionEvent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        Utils.getInstance().postEvent(this.event);
    }
}
