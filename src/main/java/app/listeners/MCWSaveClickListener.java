/*
 * On a save click, tries to stage a pending transaction from the fragment's amount and account id.
 * Success records an analytics state and posts an MCWAtAtmEvent through the Utils instance;
 * failure shows a non-cancelable message dialog with one OK label.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import app.events.MCWAtAtmEvent;
import app.transfer.ui.MessageDialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MCWFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.utils.Utils;
import app.common.McwTransactionHelper;
import tracking.AnalyticsTracker;

public final class MCWSaveClickListener implements View.OnClickListener {

    public final MCWFragment fragment;

    public MCWSaveClickListener(MCWFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MCWFragment fragment = this.fragment;
        // Only the boolean result of staging decides the branch; no other detail of a failure
        // reaches this listener.
        boolean stagePendingTransaction = McwTransactionHelper.stagePendingTransaction(
                fragment.amount,
                fragment.accountId
        );
        if (stagePendingTransaction) {
            //We've successfully staged the transaction.
            AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM);
            // The analytics state is tracked before the event is posted.
            Utils.getInstance().post(new MCWAtAtmEvent());
        } else {
            //The transaction could not be staged for some reason. Inform the user.
            String title = null;
            String message = Utils.getString(R.string.mcw_transaction_save_failed);
            String positiveLabel = Utils.getString(R.string.mcw_ok_dialog_btn);
            // OK is paired with a DialogConfirmationEvent built with code 3; title and the
            // negative and neutral labels and events are stored as null in the arguments.
            DialogConfirmationEvent positiveEvent = new DialogConfirmationEvent(3);
            String negativeLabel = null;
            DialogConfirmationEvent negativeEvent = null;
            String neutralLabel = null;
            DialogConfirmationEvent neutralEvent = null;
            boolean cancelable = false;

            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putString("MCW_TITLE", title);
            args.putString("MCW_MESSAGE", message);
            args.putString("MCW_POSITIVE_LABEL", positiveLabel);
            args.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            args.putString("MCW_NEGATIVE_LABEL", negativeLabel);
            args.putParcelable("MCW_NEGATIVE_EVENT", negativeEvent);
            args.putString("MCW_NEUTRAL_LABEL", neutralLabel);
            args.putParcelable("MCW_NEUTRAL_EVENT", neutralEvent);
            dialogFragment.setArguments(args);
            // With cancelable false, back presses and outside taps do not close the dialog, so it
            // ends only through its buttons.
            dialogFragment.setCancelable(cancelable);
            // The dialog is shown through the fragment's fm with the tag "MCWFragment".
            dialogFragment.show(fragment.fm, "MCWFragment");
        }
    }
}
