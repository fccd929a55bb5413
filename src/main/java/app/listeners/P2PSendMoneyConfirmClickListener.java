/*
 * Confirm button of the P2P send-money dialog: it tracks the confirm screen entry, submits the
 * payment when the fragment's amount and source account are valid, and then closes the dialog and
 * clears the confirm flag.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.banking.bankinglibrary.activities.fragment.P2PSendMoneyFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;

import tracking.AnalyticsTracker;

public final class P2PSendMoneyConfirmClickListener implements View.OnClickListener {

    public final P2PSendMoneyFragment fragment;

    public final Dialog dialog;

    public P2PSendMoneyConfirmClickListener(P2PSendMoneyFragment p2PSendMoneyFragment, Dialog dialog) {
        this.fragment = p2PSendMoneyFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY);
        boolean isValid = false;
        // Valid only when money is set, its amount is strictly positive and a source account
        // exists: compareTo below 1 rejects 0 and negatives, while 0.01 passes.
        if (!(fragment.money == null || fragment.money.getAmount().compareTo(BigDecimal.ZERO) < 1 || fragment.fromAccount == null)) {
            isValid = true;
        }
        if (isValid) {
            Utils.logError();
            P2PTransferSpeedEnum transferSpeed = fragment.transferSpeed;
            // The bundle carries every payment field to paymentController; the amount travels as
            // BigDecimal.toString text, so 25.50 with scale 2 is sent as "25.50".
            Bundle data = new Bundle();
            data.putString("p2p_key_payment_fromaccountid", fragment.fromAccount.getId());
            data.putString("p2p_key_payment_amount", fragment.money.getAmount().toString());
            data.putString("p2p_key_payment_message", fragment.memo);
            data.putSerializable("p2p_key_payment_tokentype", fragment.contactToken.getType());
            data.putString("p2p_key_payment_tokenid", fragment.contactToken.getContactTokenId());
            data.putSerializable("p2p_key_payment_transferspeed", transferSpeed);
            data.putString("p2p_key_payment_secondfactortoken", fragment.secondFactorToken);
            fragment.paymentController.submitPayment(1037, data);
        }

        // Runs for invalid input too, so the dialog closes even when nothing was submitted.
        dialog.dismiss();
        // confirmShown is reset after dismissal on both the valid and the invalid path.
        fragment.confirmShown = false;
    }
}
