package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.utils.Utils;
import app.events.DialogCancelledEvent;

/**
 * Posts an event when the dialog is cancelled
 */
public final class DialogCancelListener implements
        DialogInterface.OnCancelListener {

    /**
     * The event carries no dialog data, only that a cancel happened.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        Utils.getInstance().post(new DialogCancelledEvent());
    }
}
