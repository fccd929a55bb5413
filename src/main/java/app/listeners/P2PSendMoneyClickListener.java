/*
 * Puts the P2P send money screen into amount editing. It logs an analytics event, focuses the
 * amount field and opens the soft keyboard on it, and adjusts the layout one way when
 * accessibility is on and another way when it is off. It then locks the other inputs and tells the
 * fragment's edit listener that editing has started.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

public final class P2PSendMoneyClickListener implements View.OnClickListener {
    public final P2PSendMoneyFragment fragment;

    public P2PSendMoneyClickListener(P2PSendMoneyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED);
        this.fragment.amountInput.requestFocus();
        ((InputMethodManager) this.fragment.getSystemService("input_method")).showSoftInput(this.fragment.amountInput, 0);
        P2PSendMoneyFragment fragment = this.fragment;
        fragment.getClass();
        // With accessibility enabled, the hint and the send button get visibility 8, and the
        // amount layout and both amount texts get gravity 3. Otherwise, the amount label and the
        // optional greyout view get visibility 0.
        if (Utils.isAccessibilityEnabled()) {
            View hintView = fragment.amountHintView;
            // The hint and greyout views may be absent, so they are null-checked. The other views
            // are used without a check.
            if (hintView != null) {
                hintView.setVisibility(8);
            }
            fragment.sendButton.setVisibility(8);
            ((RelativeLayout) fragment.findViewById(R.id.p2p_money_layout)).setGravity(3);
            fragment.amountText.setGravity(3);
            fragment.alternateAmountText.setGravity(3);
        } else {
            fragment.findViewById(R.id.p2p_amount_label).setVisibility(0);
            View greyoutView = fragment.findViewById(R.id.p2p_send_money_greyout);
            if (greyoutView != null) {
                greyoutView.setVisibility(0);
            }
        }
        // The send button, recipient, source account and date are disabled while the amount is
        // edited, and the submit button gets visibility 8.
        fragment.sendButton.setEnabled(false);
        fragment.recipientView.setEnabled(false);
        fragment.fromAccountView.setEnabled(false);
        fragment.dateView.setEnabled(false);
        fragment.submitButton.setVisibility(8);
        // The alternate amount text is shown only when the fragment is set to use it and its value
        // is non-empty. Otherwise the regular amount text gets visibility 0.
        if (fragment.useAlternateAmount && !TextUtils.isEmpty(fragment.alternateAmount)) {
            fragment.alternateAmountText.setVisibility(0);
        } else {
            fragment.amountText.setVisibility(0);
        }
        // The edit listener is told last, after every view is in its editing state.
        fragment.editListener.onEditModeStarted();
    }
}
