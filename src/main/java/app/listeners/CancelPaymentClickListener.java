/*
 * Handles a dialog click on the bill pay confirmation screen. It builds a cancel request for the
 * scheduled payment held in the session data cache and starts that request through the fragment.
 * If the cache holds no confirmation container, no request is made, but the error state has still
 * been cleared.
 */
package app.listeners;

import android.content.DialogInterface;

import app.p2p.screens.BaseFragment;
import session.SessionManager;
import com.banking.bankinglibrary.activities.fragment.BillPayConfirmationFragment;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;

public final class CancelPaymentClickListener implements DialogInterface.OnClickListener {

    public final BillPayConfirmationFragment fragment;

    public CancelPaymentClickListener(BillPayConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.clearErrorState();
        BaseFragment fragment = this.fragment;
        fragment.getClass();
        CancelPaymentInfoObj cancelPaymentInfoObj = new CancelPaymentInfoObj();
        // The cache is keyed by the container's class name, and the cast assumes that whatever is
        // stored under that key is this type.
        SchedulePaymentConfirmationDataContainer schedulePaymentConfirmationDataContainer = (SchedulePaymentConfirmationDataContainer) SessionManager.getDataCache().get(SchedulePaymentConfirmationDataContainer.class.getName());
        if (schedulePaymentConfirmationDataContainer != null) {
            // The request carries only the id of the cached payment.
            cancelPaymentInfoObj.setPayment(schedulePaymentConfirmationDataContainer.getPayment().getPaymentId());
            fragment.startRequest(cancelPaymentInfoObj);
        }
    }
}
