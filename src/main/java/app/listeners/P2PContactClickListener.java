/*
 * On click, passes the id of the fragment's payment to the hosting activity as action 1041, in a
 * bundle under "p2p_key_contact_id".
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

public final class P2PContactClickListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public P2PContactClickListener(P2PPaymentDetailFragment p2PPaymentDetailFragment) {
        this.fragment = p2PPaymentDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        P2PPaymentDetailFragment p2PPaymentDetailFragment = this.fragment;
        int i = P2PPaymentDetailFragment.DEFAULT_STATE;
        p2PPaymentDetailFragment.getClass();
        Bundle bundle = new Bundle();
        // The value stored under the contact key is the payment's getId(), not a separate contact
        // field.
        bundle.putString("p2p_key_contact_id", p2PPaymentDetailFragment.payment.getId());
        p2PPaymentDetailFragment.activity.handleAction(1041, bundle);
    }
}
