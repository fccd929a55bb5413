/*
 * Click handler for a message dialog's confirm button: it closes the given dialog, then posts the
 * given event through the shared Utils instance.
 */
package app.transfer.ui;

import android.view.View;

import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;

/** Confirm button of a message dialog: closes it and posts its confirmation event. */
public final class ConfirmationClickListener implements android.view.View.OnClickListener {
    public final MessageDialogFragment dialog;
    public final DialogConfirmationEvent event;

    public ConfirmationClickListener(MessageDialogFragment dialogFragment, DialogConfirmationEvent dialogConfirmationEvent) {
        this.dialog = dialogFragment;
        this.event = dialogConfirmationEvent;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the event is posted, so it is already closing when
        // subscribers react.
        this.dialog.dismiss();
        Utils.getInstance().postEvent(this.event);
    }
}
