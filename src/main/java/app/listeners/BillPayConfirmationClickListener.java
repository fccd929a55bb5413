/*
 * Dialog click listener that forwards any button press to the bill pay confirmation fragment's
 * onDialogButtonClicked, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.BillPayConfirmationFragment;

public final class BillPayConfirmationClickListener implements DialogInterface.OnClickListener {
    public final BillPayConfirmationFragment fragment;

    public BillPayConfirmationClickListener(BillPayConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.onDialogButtonClicked();
    }
}
