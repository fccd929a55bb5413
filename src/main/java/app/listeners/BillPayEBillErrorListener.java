/*
 * Connects an error dialog's action callback to the e-bill enrollment screen, finishing the
 * hosting screen when the back action is chosen.
 */
package app.listeners;

import com.banking.bankinglibrary.activities.fragment.BillPayEBillEnrollmentFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;

public final class BillPayEBillErrorListener implements ErrorDialogFragment.ActionListener {

    public final BillPayEBillEnrollmentFragment fragment;

    public BillPayEBillErrorListener(BillPayEBillEnrollmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(ErrorStatus.Action action) {
        // equals is called on the constant, so a null action or any action other than back is
        // ignored and the fragment stays open.
        if (ErrorStatus.Action.BACK.equals(action)) {
            fragment.finishHost();
        }
    }
}
