/*
 * Creates a scheduled transfer and gives the resulting subscription to the edit-subscription
 * screen. onExecute sends requestBody with the fixed "scheduled_transfers" argument through
 * scheduleTransfer and enqueues the call with this command as its callback. On success, the first
 * returned subscription is converted by TransferUtils and posted through the SessionManager
 * singleton, and the fragment gets onDataReady(true). On failure the error goes to showError.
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

public final class PostScheduledTransfersCommand extends NetworkCommand {

    public final ScheduledTransferPostListener listener;
    public final ScheduleTransferRequestBody requestBody;

    public interface ScheduledTransferPostListener extends Command.CommandListener {

    }

    public PostScheduledTransfersCommand(Context context,
            ScheduleTransferRequestBody scheduleTransferRequestBody,
            SRTEditSubscriptionFragment postScheduledTransferMoneyCommandListener) {
        super(postScheduledTransferMoneyCommandListener, context);
        this.requestBody = scheduleTransferRequestBody;
        this.listener = postScheduledTransferMoneyCommandListener;
    }

    @Override
    public final void onExecute() {
        LOG.log("Post ScheduledTransfers Executing postScheduledTransfersInfo request! ");
        apiService.scheduleTransfer("scheduled_transfers", requestBody).enqueue(this);
    }

    @Override
    public final void onSuccess(@Nullable Object response) {
        SubscriptionsModel subscriptionsModel = (SubscriptionsModel) response;
        LOG.log("Post ScheduledTransfers Response data received!");
        BaseFragment fragment = (SRTEditSubscriptionFragment) this.listener;
        // A null response skips both the post and onDataReady.
        if (subscriptionsModel != null) {
            subscriptionsModel.getSubscriptions().size();
            // Only the first entry is used; with three returned subscriptions, the other two are
            // dropped. An empty list gives null instead of calling get(0), while a null list from
            // getSubscriptions throws NullPointerException.
            Subscription subscription = subscriptionsModel.getSubscriptions().size() == 0 ? null
                    : (Subscription) TransferUtils.convertSubscriptions(
                    subscriptionsModel.getSubscriptions()).getSubscriptions().get(0);
            // A null or missing first entry skips the post, yet onDataReady(true) still runs, so the fragment
            // is told data is ready when nothing new was posted.
            if (subscription != null) {
                SessionManager.getInstance().post(subscription);
            }
            fragment.onDataReady(true);
        }
    }

    @Override
    public final void onFailure(@NonNull ErrorResponse errorResponse) {
        LOG.log(new StringBuilder("Post ScheduledTransfers Error response received! : ").append(errorResponse).toString());
        ((SRTEditSubscriptionFragment) listener).showError(errorResponse);
    }
}
