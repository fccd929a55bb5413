/*
 * Dialog click listener that serves two unrelated screens, with actionType deciding how the two
 * untyped payload objects are cast and used: 0 finishes an approve-or-decline on an approval item,
 * and any other value forwards the click to a debug geofence map.
 */
package app.listeners;

import android.content.DialogInterface;

import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment;
import com.obvora.internal.data.model.location.PulsateGeofence;
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment;

import app.approvals.ApprovalItem;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {

    public final int actionType;
    /**
     * For type 0 this is the ApprovalItem and second is the ApprovalsFragment; for other types
     * first is the debug map fragment and second the chosen geofence, and a wrong pairing fails
     * the cast.
     */
    public final Object first;
    public final Object second;

    public DialogClickListener3(int actionType, Object first, Object second) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.actionType != 0) {
            // The dialog and button index are passed through unchanged, so the map fragment
            // handles the chosen trigger event itself.
            PulsateDebugMapFragment.onTriggerEventChosen((PulsateDebugMapFragment) this.first, (PulsateGeofence) this.second, dialogInterface, which);
            return;
        }
        ApprovalItem approvalItem = (ApprovalItem) this.first;
        ApprovalsFragment approvalsFragment = (ApprovalsFragment) this.second;
        int i3 = ApprovalsFragment.NONE;
        // The item is unchecked and the screen's error state cleared before the single item is
        // submitted.
        approvalItem.setChecked(false);
        approvalsFragment.clearErrorState();
        approvalsFragment.submitDeclineOrApprove(approvalItem);
    }
}
