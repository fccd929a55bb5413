/*
 * onClick clears the fragment's error state, builds the subscription and stores it on the fragment
 * before sending. With CBS enabled, a missing or empty id is sent with a POST command and an
 * existing id with a PUT command, both under request code 1068. Otherwise the subscription is
 * wrapped in an SRTSubmitSubscriptionInfoObj and started through the fragment.
 */
package app.listeners;

import android.content.DialogInterface;

import app.command.PostScheduledTransfersCommand;
import app.command.PutScheduledTransfersCommand;
import session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTEditSubscriptionFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.models.request.ScheduleTransferRequestBody;

/**
 * Confirm handler for the edit-subscription dialog. It builds a "SCHTRNSFR" subscription from the
 * fragment's start and end dates and transfer details and submits it by one of three request paths.
 */
public final class SubscriptionConfirmListener implements DialogInterface.OnClickListener {
    public final SRTEditSubscriptionFragment fragment;

    public SubscriptionConfirmListener(SRTEditSubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        fragment.clearErrorState();

        String diNumber = Utils.normalizeDiNumber(Utils.getStringResource(R.string.fiid));
        String ficustomerid = SessionManager.getInstance().fiCustomerId;
        ScheduledTransferViewModel viewModel = fragment.scheduledTransferViewModel;
        Subscription subscription;

        // The view model's id, when one exists, is carried into the subscription and decides
        // between PUT and POST below.
        if (viewModel != null) {
            subscription = new Subscription(viewModel.getId(), diNumber, ficustomerid,
                    "SCHTRNSFR", fragment.getStartDate(), fragment.getEndDate());
        } else {
            subscription = new Subscription(diNumber, ficustomerid, "SCHTRNSFR",
                    fragment.getStartDate(), fragment.getEndDate());
        }

        // putTransfer runs before any request path, so the fragment holds the subscription
        // whichever path sends it.
        fragment.putTransfer(subscription);

        if (Utils.isCbsEnabled()) {
            // Null and empty ids both mean a new schedule; the null check comes first so length is
            // never called on null.
            if ((subscription.getId() == null) || (subscription.getId().length() == 0)) {
                ScheduleTransferRequestBody srtInfoObj = subscription.getScheduleRecurringTransferObject();
                fragment.executeRequest(new PostScheduledTransfersCommand(fragment.requireContext(), srtInfoObj, fragment),
                        R.string.srt_loading_message, 1068);
            } else {
                ScheduleTransferRequestBody srtInfoObj = subscription.getScheduleRecurringTransferObject();
                fragment.executeRequest(new PutScheduledTransfersCommand(fragment.requireContext(), srtInfoObj, fragment),
                        R.string.srt_loading_message, 1068);
            }
        } else {
            SRTSubmitSubscriptionInfoObj srtInfoObj = new SRTSubmitSubscriptionInfoObj();
            srtInfoObj.setSubscription(subscription);
            fragment.startRequest(srtInfoObj);
        }
    }
}
