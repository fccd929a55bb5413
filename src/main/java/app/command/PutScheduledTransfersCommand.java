/*
 * Updates an existing scheduled transfer and hands the resulting subscription back to the
 * edit-subscription screen. onExecute sends requestBody with the fixed "scheduled_transfers"
 * argument through updateScheduledTransfer and enqueues the call with this command as its
 * callback. On success, the first returned subscription is converted by TransferUtils and posted
 * through the SessionManager singleton, and the fragment is told onDataReady(true). On failure
 * showError gets the error.
 */
package app.command;

import static logging.AppLogger.LOG;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.p2p.screens.BaseFragment;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionsModel;
import session.SessionManager;

public final class PutScheduledTransfersCommand extends NetworkCommand {

    public final ScheduledTransferPutListener listener;
    public final ScheduleTransferRequestBody requestBody;

    public interface ScheduledTransferPutListener extends Command.CommandListener {

    }

    public PutScheduledTransfersCommand(Context context,
            ScheduleTransferRequestBody scheduleTransferRequestBody,
            SRTEditSubscriptionFragment putScheduledTransferMoneyCommandListener) {
        super(putScheduledTransferMoneyCommandListener, context);
        this.requestBody = scheduleTransferRequestBody;
        this.listener = putScheduledTransferMoneyCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("Put ScheduledTransfers Executing putScheduledTransfersInfo request! ");
        apiService.updateScheduledTransfer("scheduled_transfers",requestBody).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        SubscriptionsModel subscriptionsModel = (SubscriptionsModel) response;
        LOG.log("Put ScheduledTransfers Response data received!");
        BaseFragment fragment = (SRTEditSubscriptionFragment) this.listener;
        if (subscriptionsModel != null) {
            // An empty list yields null and skips get(0), while a null list throws
            // NullPointerException here. With two entries, only the first converted one is used.
            boolean hasSubscriptions = subscriptionsModel.getSubscriptions().size() > 0;
            Subscription subscription = hasSubscriptions ? (Subscription) TransferUtils.convertSubscriptions(
                    subscriptionsModel.getSubscriptions()).getSubscriptions().get(0) : null;
            if (subscription != null) {
                SessionManager.getInstance().post(subscription);
            }
            // This runs whether or not a subscription was posted, so an empty result still reports
            // ready.
            fragment.onDataReady(true);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("Put ScheduledTransfers Error response received! : ").append(errorResponse).toString());
        ((SRTEditSubscriptionFragment) listener).showError(errorResponse);
    }
}
