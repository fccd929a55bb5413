/*
 * Dialog button handler that picks a branch by a type code set at construction and casts owner to
 * the screen class for that branch. Codes 0 to 5 cover these actions: recording a declined
 * biometric prompt, reopening the check deposit review, clearing login or get-started errors,
 * deleting the selected scheduled transfer, and dismissing a date picker. The code and the owner's
 * class must match, or the click throws ClassCastException.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.accounts.detail.ScheduleTransferItem;
import app.banking.datepicker.DatePickerFragment;
import app.command.DeleteScheduledTransfersCommand;
import app.fingerprint.FingerprintSettingsPresenter;
import tracking.AnalyticsTracker;
import session.SessionManager;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Selects the onClick branch and so also fixes which class owner must be.
     */
    public final int type;
    public final Object owner;

    public DialogChoiceListener(Object owner, int type){
        this.type = type;
        this.owner = owner;
    }

    @Override
    public  final void onClick(DialogInterface dialog, int which) {
    switch(type){
            case 0:
    // The decline event depends on whether the host device uses face unlock or fingerprint. Either
    // way the prompt is then marked as shown before the dialog closes.
    if(BiometricUtils.isFaceUnlock(((AccountDetailsFragment)owner).getHostContext())) {
        AnalyticsTracker.trackEvent(IfsAppEvent.FACE_UNLOCK_PROMPT_DECLINE);
    }else{
        AnalyticsTracker.trackEvent(IfsAppEvent.FINGER_PRINT_PROMPT_DECLINE);
    }

    FingerprintSettingsPresenter.getInstance().markPromptShown();
    dialog.dismiss();
            break;
        case 1 :
        ((CheckDepositFragment)owner).clearErrorState();
            // Review screen 1002 uses the back image's error flag and hard errors. It opens only
            // when a container exists and shouldShowBackImage() is true. A null container or a
            // front-only deposit falls through to 1001 with the front error state.
            final RDCImageProcessDataContainer container = CheckDepositFragment.getDepositContainer();
            if (container != null && container.shouldShowBackImage()){
                ((CheckDepositFragment)owner).openReviewScreen(1002, ((CheckDepositFragment)owner).backHasError, CheckDepositFragment.backHardErrors);
            } else {
                ((CheckDepositFragment)owner).openReviewScreen(1001, ((CheckDepositFragment)owner).frontHasError, CheckDepositFragment.frontHardErrors);
            }
            break;
        case 2:
        ((BaseLoginFragment)owner).clearErrorState();
    break;
        case 3:
        ((RDCGetStartedFragment)owner).clearErrorState();
    break;
        case 4:{
        ((ScheduledTransferListFragment)owner).clearErrorState();
        final app.schedule.transfer.ScheduleTransferAdapter adapter = ((ScheduledTransferListFragment)owner).adapter;
        ScheduleTransferItem itemToDelete = ((ScheduledTransferListFragment)owner).selectedItem;
        // Nothing is sent unless the adapter and the selected item are both non-null and the item
        // id is non-empty. Otherwise only the error state is cleared.
        if (adapter != null && itemToDelete != null) {
            String srtId = itemToDelete.getId();
            if (!TextUtils.isEmpty(srtId)) {
                String id = srtId;
                if (!TextUtils.isEmpty(id)) {
                    String id_1 = id;
                    // When Utils.isCbsEnabled() is true, the delete runs as a command with a
                    // loading message. Otherwise a request bean is built from the fiid string
                    // resource, the session customer id and the transfer id (as subscription id)
                    // and passed to startRequestOrRetry with false.
                    if(Utils.isCbsEnabled()) {
                        ScheduledTransferListFragment baseFragment_ = (ScheduledTransferListFragment)owner;
                        ((ScheduledTransferListFragment)owner).executeRequest(new DeleteScheduledTransfersCommand(baseFragment_.requireContext(), id_1, baseFragment_), R.string.loading_delete_srt_message, 1069);
                    }else {
                        // Uses request code 1069, the same code as the command path, so both
                        // routes are reported back under one id.
                        ScheduledTransferInfoObj removeTransfer = new ScheduledTransferInfoObj(1069);
                        removeTransfer.setFIID(Utils.resolveValue(Utils.getStringResource(R.string.fiid)));
                        removeTransfer.setFICustomerId((SessionManager.getInstance()).customerId);
                        removeTransfer.setSubscriptionId(id_1);
                        ((ScheduledTransferListFragment)owner).startRequestOrRetry(removeTransfer, false);
                    }
                }
            }
        }

    break;
    } case 5:{
                ((DatePickerFragment)owner).dismiss();
                break;
        }
        default:
        {
            androidx.appcompat.app.AlertDialog.Builder builder = (androidx.appcompat.app.AlertDialog.Builder)owner;
            final Context context = ((androidx.appcompat.app.AlertDialog.Builder)owner).getContext();
            break;
            }

        }
    }
}
