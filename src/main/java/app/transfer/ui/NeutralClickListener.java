/*
 * Handles a click on the message dialog's neutral button by dismissing the dialog and then posting
 * the neutral event through the shared Utils instance, in that order.
 */
package app.transfer.ui;

import android.view.View;

import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.utils.Utils;

public final class NeutralClickListener implements View.OnClickListener {
    public final MessageDialogFragment dialog;
    public final DialogNeutralEvent event;

    public NeutralClickListener(MessageDialogFragment messageDialogFragment, DialogNeutralEvent dialogNeutralEvent) {
        this.dialog = messageDialogFragment;
        this.event = dialogNeutralEvent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
        Utils.getInstance().postEvent(this.event);
    }
}
