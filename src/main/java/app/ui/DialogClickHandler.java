/*
 * Routes a dialog button click to one of several screens, picked by an integer type fixed at
 * construction. The target object is cast to the class that matches that type, so a handler built
 * with a mismatched pair fails with ClassCastException only when the button is clicked. Types 0 to
 * 5 each call one screen method: refresh, clear an error state, restart, or request user access
 * again. Type 4 also hides a selected scheduled-transfer item's remove control. Any other type
 * treats the target as a barcode scanner manager and finishes the activity that owns the dialog.
 * Cases 0 and 5 dismiss the dialog explicitly; the other cases do not call dismiss here.
 */
package app.ui;

import android.content.DialogInterface;

import app.p2p.screens.BaseFragment;
import app.listeners.CheckDepositFragment;
import app.listeners.ScheduledTransferListFragment;
import app.accounts.detail.ScheduleTransferItem;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.fragment.BaseLoginFragment;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick; values 0 to 5 have their own case and every other value falls
     * through to the scanner branch.
     */
    public final int type;
    /**
     * The object the click acts on; its runtime class must match type, because each case casts it
     * without checking.
     */
    public final Object target;

    public DialogClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int position = LoginActivity.initialPosition;
                loginActivity.refreshView();
                // Case 0 refreshes the login view first and then dismisses the dialog.
                dialogInterface.dismiss();
                return;
            case 1:
                BaseFragment checkDepositFragment = (CheckDepositFragment) this.target;
                int requestType = CheckDepositFragment.requestId;
                checkDepositFragment.clearErrorState();
                return;
            case 2:
                BaseLoginFragment baseLoginFragment = (BaseLoginFragment) this.target;
                boolean preLoginPending = BaseLoginFragment.isPreLoginPending;
                baseLoginFragment.restartApp();
                return;
            case 3:
                BaseFragment rDCGetStartedFragment = (RDCGetStartedFragment) this.target;
                int layoutNone = RDCGetStartedFragment.LAYOUT_NONE;
                rDCGetStartedFragment.clearErrorState();
                return;
            case 4:
                ScheduledTransferListFragment scheduledTransferListFragment = (ScheduledTransferListFragment) this.target;
                int defaultIndex = ScheduledTransferListFragment.DEFAULT_INDEX;
                scheduledTransferListFragment.clearErrorState();
                // Only a selected item that is currently showing its remove control is collapsed;
                // with no selection, only the error state is cleared.
                if (scheduledTransferListFragment.selectedItem != null && scheduledTransferListFragment.selectedItem.isShowingRemove()) {
                    ScheduleTransferItem scheduleTransferItem = scheduledTransferListFragment.selectedItem;
                    // The item's position is looked up in items; an item missing from the list
                    // gives -1, which is passed on unchanged.
                    scheduledTransferListFragment.setItemRemoveVisible(scheduleTransferItem, false, scheduledTransferListFragment.items.indexOf(scheduleTransferItem));
                    // Clearing the selection afterwards stops selectedItem from pointing at an
                    // item whose remove control is already hidden.
                    scheduledTransferListFragment.selectItem(null);
                    return;
                }
                return;
            case 5:
                UserAccessFragment userAccessFragment = (UserAccessFragment) this.target;
                int defaultKey = UserAccessFragment.DEFAULT_KEY;
                // The dialog is dismissed before the user access info is requested again.
                dialogInterface.dismiss();
                userAccessFragment.requestUserAccessInfo();
                return;
            default:
                // The cast still runs here, so a target that is not a CaptureManager throws even
                // though only the dialog's owner activity is used below.
                com.journeyapps.barcodescanner.CaptureManager scannerManager = (com.journeyapps.barcodescanner.CaptureManager) this.target;
                int scannerValue = com.journeyapps.barcodescanner.CaptureManager.getCameraPermissionReqCode();
                // The scanner's own activity owns this dialog; OK closes it.
                android.app.Activity scannerActivity = ((android.app.Dialog) dialogInterface).getOwnerActivity();
                // getOwnerActivity returns null when no owner was set; in that case nothing is
                // finished.
                if (scannerActivity != null) {
                    scannerActivity.finish();
                }
                return;
        }
    }
}
