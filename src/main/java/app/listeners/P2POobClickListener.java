/*
 * Click handler on a P2P payment detail screen that starts resolution of an out-of-band payment
 * through the fragment's activity. It picks a transaction id and the first available recipient
 * token from the fragment's payment. It then records an analytics state and calls
 * resolveOobPayment with the payment's contact, amount and id.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

import tracking.AnalyticsTracker;
import session.SessionManager;

public final class P2POobClickListener implements View.OnClickListener {
    public final P2PPaymentDetailFragment fragment;

    public P2POobClickListener(P2PPaymentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.payment != null) {
            P2PUserDataContainer userDataContainer = SessionManager.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
            // The session's OOB transaction id is used whenever a P2P user data container exists,
            // even if that id is null; the payment's own id is only the fallback when there is no
            // container.
            String transactionId = null;
            if (userDataContainer != null) {
                transactionId = userDataContainer.getOOBTrnxId();
            } else {
                transactionId = fragment.payment.getId();
            }

            String contactToken = null;
            P2PContactTokenTypeEnum contactTokenType = null;
            // Tokens are tried in the order phone, email, account, and the first non-empty one
            // wins along with its matching type. For example, a payment with an empty phone token
            // and a set email token resolves with EMAIL_TOKEN.
            if (!TextUtils.isEmpty(fragment.payment.getSentToPhoneToken())) {
                contactToken = fragment.payment.getSentToPhoneToken();
                contactTokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
            } else if (!TextUtils.isEmpty(fragment.payment.getSentToEmailToken())) {
                contactToken = fragment.payment.getSentToEmailToken();
                contactTokenType =  P2PContactTokenTypeEnum.EMAIL_TOKEN;
            } else if (!TextUtils.isEmpty(fragment.payment.getSentToAccountToken())) {
                contactToken = fragment.payment.getSentToAccountToken();
                contactTokenType =  P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
            }

            // With no payment or no token, nothing is tracked or sent.
            if (contactToken != null) {
                AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);
                fragment.activity.resolveOobPayment(fragment.payment.getSentToContact(), contactToken, contactTokenType, fragment.payment.getAmount(), fragment.payment.getId(), transactionId);
            }
        }
    }
}
