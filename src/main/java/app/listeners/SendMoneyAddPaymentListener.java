/*
 * Click listener for adding a payment on the send money screen. It acts only when
 * P2PSendMoneyFragment.canAddPayment allows it for the held fragment.
 */
package app.listeners;

import android.view.View;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;

import tracking.AnalyticsTracker;

public final class SendMoneyAddPaymentListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public SendMoneyAddPaymentListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(P2PSendMoneyFragment.canAddPayment(fragment)) {
            // The analytics state is recorded only for clicks that pass the check, and before the
            // add payment screen opens.
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED);
            fragment.openAddPayment();
        }
    }
}
