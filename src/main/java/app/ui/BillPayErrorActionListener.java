/*
 * Answers error dialog actions for a BillPayActivity by finishing the activity when the action is
 * BACK, unless a navigation is pending.
 */
package app.ui;

import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

public final class BillPayErrorActionListener implements ErrorDialogFragment.ActionListener {

    public final BillPayActivity activity;

    public BillPayErrorActionListener(BillPayActivity billPayActivity) {
        this.activity = billPayActivity;
    }

    @Override
    public final void onAction(ErrorStatus.Action action) {
        // Calling equals on the constant keeps a null action from throwing; null and non-BACK
        // actions are ignored.
        if (ErrorStatus.Action.BACK.equals(action)) {
            BillPayActivity billPayActivity = this.activity;
            int i = BillPayActivity.DEFAULT_FLAGS;
            if (billPayActivity.navigationPending) {
                return;
            }
            billPayActivity.finish();
        }
    }
}
