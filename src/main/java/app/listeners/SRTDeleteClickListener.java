/*
 * Confirms deletion of a scheduled transfer from a dialog. It hides the transfer details and, only
 * if the selected transfer has a non-empty subscription id, sends a delete. The delete goes either
 * as a REST command or as a ScheduledTransferInfoObj request, and both are tagged 1069. The
 * pressed button index is not used.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SRTViewFragment;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import app.command.DeleteScheduledTransfersCommand;
import session.SessionManager;

public final class SRTDeleteClickListener implements DialogInterface.OnClickListener {
    public final SRTViewFragment fragment;

    public SRTDeleteClickListener(SRTViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The details are hidden even when the id is empty, and in that case nothing is sent.
        this.fragment.hideDetails();
        SRTViewFragment fragment = this.fragment;
        String subscriptionId = fragment.selectedTransfer.subscriptionId;
        if (!TextUtils.isEmpty(subscriptionId)) {
            // Utils.useRestApi picks the route. The REST command gets the fragment's context, the
            // id and the fragment itself, and runs with the delete loading message.
            if (Utils.useRestApi()) {
                fragment.runCommand(new DeleteScheduledTransfersCommand(fragment.requireContext(), subscriptionId, fragment),
                        R.string.loading_delete_srt_message, 1069);
            } else {
                // The other request carries the FIID resolved from resources, the session's
                // customer id and the subscription id. It is submitted with false as its second
                // argument.
                ScheduledTransferInfoObj transferInfo = new ScheduledTransferInfoObj(1069);
                transferInfo.setFIID(Utils.resolve(Utils.getString(R.string.fiid)));
                transferInfo.setFICustomerId(SessionManager.getInstance().customerId);
                transferInfo.setSubscriptionId(subscriptionId);
                fragment.submitRequest(transferInfo, false);
            }
        }
    }
}
